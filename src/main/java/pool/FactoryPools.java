package pool;

import android.util.Log;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SimplePool;
import androidx.core.util.Pools.SynchronizedPool;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates {@link Pool}s that build new instances with a {@link Factory} when they are empty
 * and reset instances with a {@link Resetter} when they are released.
 */

public final class FactoryPools {

    /**
     * Create a new {@link SimplePool} with the given {@link Factory}.
     *
     * @param size    The maximum size of the pool.
     * @param factory The factory that will be used to create new instances when the pool is empty.
     * @param <T>     The type of {@link Poolable} to be managed by the pool.
     */

    public static <T extends Poolable> Pool<T> createPool(int size, Factory<T> factory) {
        // SimplePool has no locking, so a pool made here must only be used from one thread.
        Pool<T> pool = new SimplePool<>(size);
        return wrap(pool, factory);
    }


    /**
     * Create a new {@link SynchronizedPool} with the given {@link Factory}.
     *
     * @param size    The maximum size of the pool.
     * @param factory The factory that will be used to create new instances when the pool is empty.
     * @param <T>     The type of {@link Poolable} to be managed by the pool.
     */

    public static <T extends Poolable> Pool<T> createSimplePool(int size, Factory<T> factory) {
        // SynchronizedPool locks around acquire and release, so this pool can be shared across
        // threads.
        Pool<T> pool = new SynchronizedPool<>(size);
        return wrap(pool, factory);
    }


    /**
     * Wraps a {@link Pool} with the given {@link Factory} and a resetter that does nothing.
     *
     * @param pool    The pool to wrap.
     * @param factory The factory for creating new classes if there are none available in the pool.
     * @param <T>     The type of {@link Poolable} to be managed by the pool.
     */

    public static <T extends Poolable> Pool<T> wrap(Pool<T> pool, Factory<T> factory) {
        // With the no-op resetter, released instances keep their field state. Only the Poolable
        // release flag changes.
        return wrap(pool, factory, FactoryPools.<T>noOpResetter());
    }


    /**
     * Wraps a {@link Pool} with the given {@link Factory} and {@link Resetter}.
     *
     * @param pool     The pool to wrap.
     * @param factory  The factory for creating new classes if there are none available in the pool.
     * @param resetter The resetter to use to reset the state of recycled classes.
     * @param <T>      The type of object to be managed by the pool.
     */

    public static <T> Pool<T> wrap(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new FactoryPool<>(pool, factory, resetter);
    }

    @SuppressWarnings("unchecked")
    public static <T> Resetter<T> noOpResetter() {
        // The unchecked cast never fails at runtime because the shared resetter ignores its
        // argument, so one instance serves every T.
        return (Resetter<T>) NO_OP_RESETTER;
    }

    public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
            // Do nothing.
        }
    };

    /**
     * An interface that can create new instances of a particular class.
     *
     * @param <T> The type of object to be created.
     */

    public interface Factory<T> {
        T create();
    }

    /**
     * Resets the state of an object when it is released back to the pool.
     *
     * @param <T> The type of object to be reset.
     */

    public interface Resetter<T> {
        void reset(T object);
    }

    /**
     * Falls back to the factory when the wrapped pool is empty. Poolable instances are marked
     * acquired or released as they pass through.
     */
    public static final class FactoryPool<T> implements Pool<T> {

        /**
         * The factory
         */
        public final Factory<T> factory;

        /**
         * Resets released instances before they go back into the pool.
         */

        public final Resetter<T> resetter;
        public final Pool<T> pool;

        public FactoryPool(Pool<T> pool, Factory<T> factory,
                           Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // The wrapped pool returns null when empty, and only then is a new instance built. So
            // acquire returns null only if the factory does.
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    String message = "Created new " + result.getClass();
                }
            }

            // The flag is cleared on every acquire, reused or new, so throwIfReleased passes until
            // the next release.
            if (result instanceof Poolable) {
                ((Poolable) result).getStateVerifier().setReleased(false);
            }
            return result;
        }

        @Override
        public boolean release(T instance) {
            // The flag is set before reset and before the wrapped pool decides, so an instance the
            // full pool drops is still marked released.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateVerifier().setReleased(true);
            }
            resetter.reset(instance);
            // Returns false when the wrapped pool is full, and the instance is then dropped.
            // Releasing an instance already in the pool throws IllegalStateException after reset
            // has run.
            return pool.release(instance);
        }
    }

    private static final String TAG = "FactoryPools";


    /**
     * Implemented by pooled objects whose release state is tracked by a {@link StateVerifier}.
     */

    public interface Poolable {

        StateVerifier getStateVerifier();
    }

    /**
     * Create a pool of list instances with a maximum size of 20.
     */

    public static <T> Pool<List<T>> createDefaultListPool() {
        return createListPool(20);
    }

    /**
     * Create a {@link SynchronizedPool} of list instances that are cleared when released.
     */

    public static <T> Pool<List<T>> createListPool(int size) {
        // Lists are cleared on release, so an acquired list is always empty. At most size lists
        // are kept.
        return wrap(new SynchronizedPool<List<T>>(size), new Factory<List<T>>() {
            @Override
            public List<T> create() {
                return new ArrayList<>();
            }
        }, new Resetter<List<T>>() {
            @Override
            public void reset(List<T> object) {
                object.clear();
            }
        });
    }


}
