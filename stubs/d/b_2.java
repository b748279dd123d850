package d;

/** Stand-in for the shrunk androidx.activity.result.ActivityResultCallback. */
public interface b_2 {
    void a(Object result);
}
