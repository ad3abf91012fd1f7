package game.sdk.core.impl.util.task;

/**
 * A unit of work handed to TaskExecutor.
 */
public interface Task {

    void call();
}
