/*
 * Links each frame to its caller so that code can walk the chain upward.
 */
package stack;

public interface CallerFrame {
    CallerFrame getCallerFrame();
}
