package p1;

/**
 * a_2 calls this with each drag delta before the matrix is translated.
 */
public interface h_2 {

    void a(final float dx, final float dy);
}
