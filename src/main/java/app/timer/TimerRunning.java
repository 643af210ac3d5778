/*
 * Stateless running timer state shared through a single INSTANCE.
 */
package app.timer;

import app.core.TimerStateBase;

public final class TimerRunning extends TimerStateBase {

  public static final TimerRunning INSTANCE = new TimerRunning();
}
