package p1;

/**
 * Gesture listener handed to a_2; a_2 reaches the attacher through its j_2.a form.
 */
public interface b_2 {
}
