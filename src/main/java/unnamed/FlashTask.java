/*
 * On each run, calls sendKey with 3 if the repeater holds one key code; otherwise emits its last
 * key code.
 */
package unnamed;

import java.util.TimerTask;

class FlashTask extends TimerTask {
  private final KeyRepeater target;

  FlashTask(KeyRepeater target) {
    this.target = target;
  }

  public void run() {
    if (KeyRepeater.keyCodesOf(target).length == 1) {
      target.sendKey(3, KeyRepeater.keyCodesOf(target)[0]);
    } else {
      KeyRepeater.emitKeyOf(target,
          KeyRepeater.keyCodesOf(target)[KeyRepeater.keyCodesOf(target).length - 1]);
    }
  }

}
