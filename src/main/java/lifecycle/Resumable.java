/*
 * Something that can be resumed, plus a static helper holder.
 */
package lifecycle;

public interface Resumable {
    void resume();

    final class ResumableHelper {

        public static void apply(Resumable resumable) {
            ;
        }
    }
}
