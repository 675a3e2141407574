/*
 * A TimerTask that calls one method on its target when it fires, chosen by the target's type and
 * an action code. Action 0 on an ActionHandler calls handleTimeout and action 1 on a
 * RotatableCanvas calls dispatchLastKey. Action 0 on a RotatableCanvas calls onTimerAction on it
 * as a BrowserContext. Any Throwable from the call is swallowed, so it does not escape into the
 * Timer's thread.
 */
package unnamed;

import java.util.TimerTask;

import calrarel.CalraRel;

final class TimerActionTask extends TimerTask {
   private byte action = 0;
   private Object target = null;

   public final void run() {
      try {
         if (this.target instanceof ActionHandler) {
            ActionHandler handler = (ActionHandler)this.target;
            switch(this.action) {
               case 0:
                  handler.handleTimeout();
            }

         } else {
            if (this.target instanceof RotatableCanvas) {
               switch(this.action) {
                  case 0:
                     ((BrowserContext)this.target).onTimerAction();
                     return;
                  case 1:
                     ((RotatableCanvas)this.target).dispatchLastKey();
               }
            }

         }
      } catch (Throwable ignored) {
         ;
      }
   }

   public TimerActionTask(int newAction, Object newTarget) {
      this.action = (byte)newAction;
      this.target = newTarget;
   }

   public static void staticSuperCleaningRoutine() {
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("ag");
   }

   static {
      CalraRel.classLoaded("ag");
   }
}
