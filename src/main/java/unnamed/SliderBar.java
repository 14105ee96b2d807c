/*
 * Header strip for a SwipeView: a text label between two arrow buttons. A press on the left or
 * right half of the content area asks the owner for the previous or next view, swapped when
 * mirrored. setStyle picks the button styles and arrow text, and event 8 places the buttons and
 * the label.
 */
package unnamed;

class SliderBar extends Widget
{
    Label text;

    ToggleButton prevButton;
    ToggleButton nextButton;

    private final SwipeView owner;

    /**
     * Create a new slid bar.
     *
     * @param owner
     */
    public SliderBar(SwipeView owner)
    {
        this.owner = owner;

        // Create sub comps
        text = new Label("", 2);
        addChild(text);

        prevButton = new ToggleButton();
        addChild(prevButton);
        prevButton.setVisible(false);
        prevButton.buttonStyle = null;
        prevButton.buttonSelectStyle = null;

        // Create a Next view
        nextButton = new ToggleButton();
        addChild(nextButton);
        nextButton.buttonStyle = null;
        nextButton.buttonSelectStyle = null;

        applyStyle(true);

        setVisible(false);
    }


    public void handlePointer(int kind, int x, int y,
        long time, Placement place)
    {
        // Check for button click
        Rectangle content = getContentBounds();
        // Presses outside the content bounds, such as in the padding, do nothing.
        if ( content.contains(x, y) )
        {
            // The split is at content x plus half the width. With x 0 and width 240, a press at x
            // 100 goes to the previous view, or to the next one when mirrored.
            if ( x < content.getX() + (content.getWidth() >> 1) )
            {
                // Reverse the direction for RTL components
                if ( isMirrored() )
                {
                    owner.goNext();
                }
                else
                {
                    owner.goPrevious();
                }
            }
            else
            {
                // Reverse the direction for RTL components
                if ( isMirrored() )
                {
                    owner.goPrevious();
                }
                else
                {
                    owner.goNext();
                }
            }
        }
    }


    /**
     * Return my size.
     * Overwrite the superclass to include button height.
     */
    public Size getOrigin()
    {
        // Height is the prev button's preferred height when the button exists, else the theme
        // height, plus the layout's top and bottom. For example, 20 + 2 + 3 = 25. Width follows
        // the owner.
        int h = getTheme().getHeight();
        if ( prevButton != null )
        {
            h = prevButton.getOrigin().getHeight();
        }
        h += (getLayoutArea().top + getLayoutArea().bottom);

        return new Size(
                owner.getWidth(),
                h);
    }

    public void setStyle(ObjectRegistry sc)
    {
        super.setStyle(sc);

        Drawable layout = sc.getStyle("SLIDER-HEADER");
        // A missing SLIDER-HEADER style falls back to zero padding.
        if ( layout == null )
        {
            layout = Padding.ZERO;
        }
        setLayout(layout);

        // Unless mirrored, prevButton gets the NEXT style keys and a '>' label, and nextButton
        // gets the PREV keys and '<'. Mirroring swaps both.
        if ( prevButton != null )
        {
            // Setting the button scroll icons
            // Resource image only
            prevButton.buttonStyle = isMirrored() ? "SLIDER-PREV-NORMAL" : "SLIDER-NEXT-NORMAL";
            prevButton.buttonSelectStyle = prevButton.buttonStyle;
            prevButton.buttonDownStyle = isMirrored() ? "SLIDER-PREV-DOWN" : "SLIDER-NEXT-DOWN";

            // If the registry holds the normal style key, the label is emptied; otherwise arrow
            // characters serve as the label.
            if ( sc.containsKey(prevButton.buttonStyle) )
            {
                prevButton.setText("");
            }
            else
            {
                prevButton.setText(isMirrored() ? " < " : " > ");
            }

            // Setting the button scroll icons
            // Resource image only
            nextButton.buttonStyle = isMirrored() ? "SLIDER-NEXT-NORMAL" : "SLIDER-PREV-NORMAL";
            nextButton.buttonSelectStyle = nextButton.buttonStyle;
            nextButton.buttonDownStyle = isMirrored() ? "SLIDER-NEXT-DOWN" : "SLIDER-PREV-DOWN";

            if ( sc.containsKey(nextButton.buttonStyle) )
            {
                nextButton.setText("");
            }
            else
            {
                nextButton.setText(isMirrored() ? " > " : " < ");
            }
        }
    }


    public void onEvent(int id, Object source)
    {
        // Relays out only on event 8, and only once both width and height are positive.
        if ( 8 == id && getWidth() > 0 && getHeight2() > 0 )
        {
            // Place the buttons at both ends and the text between them
            Rectangle content = getContentBounds();
            int x = content.getX();
            int y = content.getY();
            Size os;
            if ( prevButton != null )
            {
                os = prevButton.getOrigin();
                // prevButton sits at the right end of the content area, centered vertically at y +
                // (content height - button height) / 2. Content y 2, height 30 and button 20 give
                // 7.
                prevButton.setBoundsRect(
                    x + content.getWidth() - os.getWidth(),
                    y + ((content.getHeight() - os.getHeight()) >> 1),
                    os.getWidth(),
                    os.getHeight());
                
                os = nextButton.getOrigin();
                // nextButton sits at the left end, centered the same way.
                nextButton.setBoundsRect(
                    x,
                    y + ((content.getHeight() - os.getHeight()) >> 1),
                    os.getWidth(),
                    os.getHeight());

                applyDefaultStyle();

                // The shift binds looser than minus, so y is (bar height - theme height) >> 1; for
                // example, (40 - 16) >> 1 = 12. x and width ignore the content inset and leave
                // room for both buttons.
                text.setBoundsRect(
                        nextButton.getWidth(),
                        getHeight2() - getTheme().getHeight() >> 1,
                        getWidth() - prevButton.getWidth() - nextButton.getWidth(),
                        getTheme().getHeight());
            }
            else
            {
                // Without buttons, the label spans the full bar width and is centered the same
                // way.
                text.setBoundsRect(
                        0,
                        getHeight2() - getTheme().getHeight() >> 1,
                        getWidth(),
                        getTheme().getHeight());
            }
        }
    }
}
