package sdk.core.game.impl.trace;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Makes trace ids for BI ("trace_id"): one random prefix per process plus a running number, so
 * ids from one run share a prefix and never repeat.
 */
public class TraceIdGenerator {

    private static volatile TraceIdGenerator instance;

    private final String prefix = UUID.randomUUID().toString().replace("-", "");

    private final AtomicLong sequence = new AtomicLong();

    private TraceIdGenerator() {}

    public static TraceIdGenerator getInstance() {
        if (instance == null) {
            synchronized (TraceIdGenerator.class) {
                if (instance == null) {
                    instance = new TraceIdGenerator();
                }
            }
        }
        return instance;
    }

    public String nextId() {
        return prefix + "-" + sequence.incrementAndGet();
    }
}
