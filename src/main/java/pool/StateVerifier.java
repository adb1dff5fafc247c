package pool;

/**
 * Verifies that a pooled object is not used after it has been released.
 */

public abstract class StateVerifier {

    /**
     * Returns the default implementation.
     */

    @SuppressWarnings("unused")
    public static StateVerifier newInstance() {
        return new DefaultStateVerifier();
    }

    /**
     * Sets whether the object has been released back to the pool.
     *
     * @param isReleased Whether the object has been released
     */
    public abstract void setReleased(boolean isReleased);

    /**
     * Throws an {@link IllegalStateException} if the object has been released.
     */
    public abstract void throwIfReleased();

    /**
     * Holds a single flag that FactoryPool sets on release and clears on acquire.
     */
    public static class DefaultStateVerifier extends StateVerifier {
        // volatile so the flag is visible across threads
        public volatile boolean isReleased;

        @Override
        public void setReleased(boolean isReleased) {
            this.isReleased = isReleased;
        }

        @Override
        public void throwIfReleased() {
            // Only the flag is checked, so an object acquired again after release passes.
            if (isReleased) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
