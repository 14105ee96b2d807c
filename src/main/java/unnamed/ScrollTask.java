package unnamed;

class ScrollTask implements Runnable
{
    private final TextInput owner;

    /**
     * @param owner The text editor to be controlled.
     */
    ScrollTask(TextInput owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        // Toggles repeating on each run; once the owner is disabled, one more run turns repeating
        // off and later runs do nothing.
        if ( owner.isEnabled() | owner.isRepeating() )
        {
            owner.setRepeating(!owner.isRepeating());
            owner.triggerRefresh();
        }
    }
}
