package unnamed;

import com.dorvofen.location.CallbackSink;
import com.dorvofen.location.CallbackSource;

/**
 * Runnable holding one callback source and one sink, both set at construction.
 */
public final class CallbackRunner implements Runnable
{
    private CallbackSource source;
    private CallbackSink sink;

    /**
     * Creates a new runner for a given source and sink.
     * @param aSource The source
     * @param aSink   The sink
     */
    public CallbackRunner(final CallbackSource aSource, final CallbackSink aSink)
    {
        this.source = aSource;
        this.sink = aSink;
    }

    @Override
    public final void run()
    {
        CallbackSource localSource = this.source;
        CallbackSink localSink = this.sink;
    }

}
