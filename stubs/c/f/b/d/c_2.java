package c.f.b.d;

/**
 * Stand-in for XPopup's confirm listener, under the name the code calls.
 */
public interface c_2 {
    void a();
}
