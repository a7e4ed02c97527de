package c.f.b.d;

/**
 * Stand-in for XPopup's cancel listener, under the name the code calls.
 */
public interface a_2 {
    void onCancel();
}
