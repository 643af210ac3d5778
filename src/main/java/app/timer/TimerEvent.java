/*
 * Abstract base for timer event states within the TimerStateBase hierarchy.
 */
package app.timer;

import app.core.TimerStateBase;

public abstract class TimerEvent extends TimerStateBase
{

}
