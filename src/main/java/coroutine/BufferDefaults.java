/*
 * Static holders for a default ByteBufferPool and a replaceable shared pool.
 */
package coroutine;

import buffer.ByteBufferPool;

public abstract class BufferDefaults {
    public static final ByteBufferPool defaultBuffer = new ByteBufferPool(null, null, null, 20);

    public static ByteBufferPool sharedBuffer;
}
