package k5;

/** Stand-in for the shrunk kotlin.jvm.functions.Function1: a body that takes one value. */
public interface l_2 {
    Object invoke(Object obj);
}
