package k5;

/** Stand-in for the shrunk kotlin.jvm.functions.Function0: a body that gives one value. */
public interface a_2 {
    Object a();
}
