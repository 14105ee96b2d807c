/*
 * Callbacks for an SMS message's start, failure, pause and resume, plus progress percentages,
 * progress errors and tick counts.
 */
package unnamed;

public interface SmsListener {
  public void onStart(SmsMessage message);

  public void onFailure(SmsMessage message, Throwable e);

  public void onPause(SmsMessage message);

  public void onResume(SmsMessage message);

  public void onProgress(int percentage);

  public void onProgressError(int percentage, Throwable e);

  public void onTick(int count);
}
