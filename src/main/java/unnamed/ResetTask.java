package unnamed;

class ResetTask implements Runnable
{
    private final TextInput owner;

    /**
     * Create a "Clear state" task.
     *
     * @param owner The edit box to be controlled.
     */
    ResetTask(TextInput owner)
    {
        this.owner = owner;
    }

    /**
     * Clears the last key, the repeat count and the long-press timer so the next press starts from
     * scratch.
     */
    public void run()
    {
        // Stop counting
        owner.setLastKey(0);

        // Reset counter
        owner.setRepeatCount(0);

        // Stop the long press timer
        owner.getLongPressTimer().setActive(false);
    }
}
