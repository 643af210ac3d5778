/*
 * Stateless idle timer state shared through a single INSTANCE.
 */
package app.timer;

import app.core.TimerStateBase;

public final class TimerIdle extends TimerStateBase
{

  public static final TimerIdle INSTANCE = new TimerIdle();
}
