package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Container that slides between the views of a model.
 */
public class SwipeView extends Widget
{
    /**
     * During a slide, one slot holds the outgoing view and the other the incoming one.
     */
    private SlotView leftSlot;
    private SlotView rightSlot;

    /**
     * The SlidBar sub comp.
     */
    private SliderBar slider;
    
    /**
     * 0 idle, 1 sliding right (showPrevious), 2 sliding left (showNext); refreshAll steps the
     * slide and sets 0 when it ends.
     */
    private int direction = 0;

    private boolean paused;

    /**
     * The last interaction time, for slider visibility management.
     */
    private long lastTouchTime;
    
    private SwipeModel model;
    
    /**
     * For pointer fast-scroll.
     */
    private int dragStartX;
    
    private Widget draggedSlot = null;
    
    /**
     * Animation mode; modes 2 and 3 also move the slot contents.
     */
    private int mode;

    private final boolean loop;

    /**
     * @see #showPrevious(Widget)
     */
    private Widget currentView;
    
    public SwipeView()
    {
        // No model, with a slider bar, no loop, mode 2.
        this(null, true);
    }
    
    public SwipeView(SwipeModel model, boolean addSlidBar)
    {
        this(model, addSlidBar, false, 2);
    }
    
    public SwipeView(SwipeModel model, boolean addSlidBar,
        boolean loop, int mode)
    {
        this.model = model;

        // Create the left slot
        leftSlot = new SlotView(this, null);
        
        addChild(leftSlot);

        // Create the right slot
        rightSlot = new SlotView(this, null);
        addChild(rightSlot);

        if ( addSlidBar )
        {
            slider = new SliderBar(this);
            addChild(slider);
        }
        this.mode = mode;
        this.loop = loop;
    }

    
    public void onEvent(int id, Object source)
    {
        if ( 8 == id )
        {
            // Get the clip area, then calculate the slots' position and size
            Rectangle content = getContentBounds();
            int x = content.getX();
            int y = content.getY();
            int w = content.getWidth();
            int h = content.getHeight();

            // Prevent initial zero size exception
            if ( w > 0 && h > 0 )
            {
                if ( slider != null )
                {
                    // The slider takes a strip at the top; only when loop is set are the slots
                    // moved below it, otherwise it overlays them.
                    slider.setBoundsRect(0, 0, getWidth(), slider.getOrigin().getHeight());
                    if ( loop )
                    {
                        y += slider.getHeight2();
                        h -= slider.getHeight2();
                    }
                }
                
                // Slide right
                if ( direction == 1 )
                {
                    // Initialize slots' position
                    leftSlot.setBoundsRect(x, y, w, h);
                    rightSlot.setBoundsRect(x + w, y, w, h);
                }
                // Slide left
                else if ( direction == 2 )
                {
                    // Initialize slots' position
                    leftSlot.setBoundsRect(x - w, y, w, h);
                    rightSlot.setBoundsRect(x, y, w, h);
                }
                else
                {
                    // The two slots must overlap perfectly
                    leftSlot.setBoundsRect(x - (leftSlot.getX() == x ? 0 : w), y, w, h);
                    // Each slot stays put if it is already at x; otherwise it is parked one width
                    // to the left.
                    rightSlot.setBoundsRect(x - (rightSlot.getX() == x ? 0 : w), y, w, h);  
                }
            }
            // A layout during a slide snaps the slots to the slide's end; direction is cleared
            // even when the size is zero.
            direction = 0;
        }
        else if ( 11 == id )
        {
            // Make sure the focus is on the current view
            if ( currentView != null && currentView.isVisible() )
            {
                currentView.requestFocus();
            }
        }
    }

    /**
     * Slide to show a different view. If a view is already set, direct change
     * any other view in the model is on the right.
     *
     * @param view The view to be displayed.
     */
    public void showPrevious(Widget view)
    {
        // Prepare the right slot to accept the new view
        if ( direction == 0 )
        {
            Rectangle content = getContentBounds();
            int x = content.getX();
            // Slots start below the slider only when loop is set, matching the layout.
            int y = content.getY() + (slider != null && loop ? slider.getHeight2() : 0);
            // If the left slot is on the current view...
            if ( leftSlot.getX() == x )
            {
                // Move the new view on the right hand
                leftSlot.setPosition(x - leftSlot.getWidth(), y);
                // After the swap below, the visible content sits in the right slot at x, and the
                // left slot, one width to the left, takes the new view.
                rightSlot.setPosition(x, y);

                // Swap the left and right slots
                leftSlot.swapWith(rightSlot);
            }
        }
        // If a slide is running, or the right slot is already the visible one, the left slot is
        // reused as it is.
        leftSlot.setContent(view);

        // Slide right
        direction = 1;

        syncToModel();

        // Setup the slides' focus
        currentView = view;
        // view must not be null, because isVisible is called on it.
        if ( view.isVisible() && isEffectivelyFocused() )
        {
            view.requestFocus();
        }

        // Check the model view state
        if ( slider != null )
        {
            //  Handle boundary control
            slider.prevButton.setFocusable(
                       model == null
                    || model.hasNext());
            // prevButton follows hasNext and nextButton follows hasPrevious; with no model both
            // stay focusable.
            slider.nextButton.setFocusable(
                       model == null
                    || model.hasPrevious());
        }

        // Also handle the hidden slots in this case
        leftSlot.setFocusable(true);
        // Both slots stay focusable during the slide; refreshAll turns off the one that slid away.
        rightSlot.setFocusable(true);
    }
    
    
    public Widget goPrevious()
    {
        Widget view = null;
        // Returns null and changes nothing when there is no model or no previous view.
        if ( model != null && model.hasPrevious() )
        {
            view = model.previous();
            showPrevious(view);
        }
        return view;
    }

    /**
     * Slide to show a different view in the model, use direction 2. If a view
     * is already set, direct change any other view in the model is on the left.
     *
     * @param view The view to be displayed.
     * @throws IllegalArgumentException If view is <code>null</code>
     */
    public void showNext(Widget view)
    {
        if ( view == null )
        {
            throw new IllegalArgumentException("null");
        }

        // Prepare the left slot to accept the new view
        if ( direction == 0 )
        {
            Rectangle content = getContentBounds();
            int x = content.getX();
            int y = content.getY() + (slider != null && loop ? slider.getHeight2() : 0);
            // If the right slot is on the current view...
            if ( rightSlot.getX() == x )
            {
                leftSlot.setPosition(x, y);
                rightSlot.setPosition(x + rightSlot.getWidth(), y);

                // Swap the left and right slots
                leftSlot.swapWith(rightSlot);
            }
        }
        // If a slide is running, or the left slot is already the visible one, the right slot is
        // reused as it is.
        rightSlot.setContent(view);

        // Slide left
        direction = 2;

        syncToModel();

        // Setup the slides' focus
        currentView = view;
        if ( view.isVisible() && isEffectivelyFocused() )
        {
            view.requestFocus();
        }

        // Check the model view state
        if ( slider != null )
        {
            //  Handle boundary control
            slider.prevButton.setFocusable(
                    model == null
                 || model.hasNext());
            slider.nextButton.setFocusable(
                    model == null
                 || model.hasPrevious());
        }

        // Also handle the hidden slots in this case
        leftSlot.setFocusable(true);
        rightSlot.setFocusable(true);
    }

    public Widget goNext()
    {
        // Returns null and changes nothing when there is no model or no next view.
        Widget view = null;
        // Get the next sub-view
        if ( model != null && model.hasNext() )
        {
            view = model.next();
            showNext(view);
        }
        return view;
    }

    /**
     * Refreshing the bottom info.
     */
    public void syncToModel()
    {
        // With a null model the title text stays as it is, but the bar is still shown and its
        // timer restarted.
        setSliderText(model == null ? null : model.getTitle());
    }

    /**
     * The the text displayed on the slider bar.
     * @param text Text to display.
     */
    public void setSliderText(String text)
    {
        // Change the slid bar
        if ( slider != null )
        {
            // Prevent null-pointer
            if ( text != null )
            {
                slider.text.setText(text);
            }

            // Show the slider bar (directly)
            if ( slider.getY() < 0 )
            {
                // The bar is brought back only after it has slid above the top.
                slider.setPosition(0, 0);
                slider.setFocusable(true);
            }
        }
        // Restarts the 3000 ms countdown after which refreshAll slides the bar away.
        lastTouchTime = System.currentTimeMillis();
    }
    
    
    public void handleKey(int kind, int keyCode, int action, boolean initial)
    {
        // Check for view switching
        if ( model != null && 1 == kind )
        {
            // An event receiver is on the current view
            Widget view = getFocusedChild();
            // For kind 1, LEFT and RIGHT switch views unless the focused child claims the key
            // through hoverFocused; mirrored swaps the directions.
            if ( action == Canvas.LEFT
              && ( view == null || !view.hoverFocused(keyCode, action) ) )
            {
                // Reverse the direction for RTL components
                if ( isMirrored() )
                {
                    goNext();
                }
                else
                {
                    goPrevious();
                }
                // Returning here keeps the key from reaching super.handleKey.
                return;
            }
            else if ( action == Canvas.RIGHT
                    && ( view == null || !view.hoverFocused(keyCode, action) ) )
            {
                // Reverse the direction for RTL components
                if ( isMirrored() )
                {
                    goPrevious();
                }
                else
                {
                    goNext();
                }
                return;
            }
        }
        super.handleKey(kind, keyCode, action, initial);
    }
    

    private void hideSlider()
    {
        if ( slider != null )
        {
            slider.setFocusable(false);
        }
        // Zero turns off the fade check in refreshAll.
        lastTouchTime = 0L;
    }
    
    public void setModel(SwipeModel model)
    {
        // Only stores the model; views and title change on the next navigation or syncToModel
        // call.
        this.model = model;
    }

    public void handlePointer(int kind, int x, int y,
        long time, Placement place)
    {
        super.handlePointer(kind, x, y, time, place);

        // Refresh the title on down user interaction
        if ( 4 == kind || 7 == kind )
        {
            if ( model != null )
            {
                // Show the current title
                setSliderText(model.getTitle());
            }
        }

        // If the pressed sub comp is not this,
        if ( 4 == kind )
        {
            // Cancel the drag behavior
            if ( equals(place.target) )
            {
                // A press on this view itself ends forwarding.
                draggedSlot = null;                
            }
            // Bypass event delivering
            else
            {
                // A press on a child makes that child the drag target, and later events of the
                // gesture go straight to it; the placement is re-targeted to this view.
                draggedSlot = place.target;
                dragStartX = place.offsetX;

                place.place(this, place.offsetX, place.offsetY);
            }
        }
        else if ( draggedSlot != null )
        {
            draggedSlot.handlePointer(kind, x, y, time, place);
        }
    }

    public void onResize(int kind, int x, int y, int direction)
    {
      if ( model != null )
      {
        // Refresh the title on down user interaction
        if ( 4 == kind )
        {
            dragStartX = x;

            if ( model != null )
            {
                // Show the current title
                setSliderText(model.getTitle());
            }
        }

        // Respond to a certain move of user
        else if ( 7 == kind )
        {
            // Bypass dragging event delivering
            if ( !routeKey(x, y, 1) )
            {
                // Swipe paging happens only when routeKey does not take the move.
                int halfWidth = getWidth() >> 1;
                // Width 240, start 200, now 60 gives 140 > 120, so goNext runs; resetting
                // dragStartX means each further step needs another half width.
                int relDistance = dragStartX - x;
                // Reverse the direction for RTL components
                if ( isMirrored() )
                {
                    relDistance *= -1;
                }

                // Move to the nearest item
                if ( relDistance > halfWidth )
                {
                    goNext();
                    dragStartX = x;
                }
                else if ( relDistance < -halfWidth )
                {
                    goPrevious();
                    dragStartX = x;
                }
            }
        }
      }
    }

    /**
     * Stops the slide animation.
     */
    public void pause()
    {
        // Freezes the slide and fade steps; super.refreshAll still runs.
        paused = true;
    }

    /**
     * Continues the slide animation.
     */
    public void resume()
    {
        paused = false;
    }

    public void refreshAll()
    {
        super.refreshAll();

        if ( !paused )
        {
            // Handle panel sliding
            if ( direction == 1 )
            {
                // Remaining distance, positive while the left slot is off to the left.
                int movex = -leftSlot.getX();

                // Sliding
                movex -= movex >> 5;
                // Easing with a width of 240: the left slot passes -240, -233, -219, -192, -138,
                // -32, -1, 0. Below 32 the shift is 0, so it lands exactly on 0.
                if ( movex > (leftSlot.getWidth() >> 1) )
                {
                    movex = (leftSlot.getWidth() - movex);
                }

                // Apply changes
                beginUpdate();
                leftSlot.setPosition(leftSlot.getX() + movex, leftSlot.getY());
                rightSlot.setPosition(rightSlot.getX() + movex, rightSlot.getY());

                // Mode 2 moves the content by half the slot x on both axes; mode 3 moves it only
                // horizontally.
                if ( mode == 2 || mode == 3 )
                {
                    if ( leftSlot.content != null )
                    {
                        leftSlot.content.setPosition(
                            leftSlot.getX() >> 1,
                            mode == 3 ? 0 : leftSlot.getX() >> 1);
                    }
                    if ( rightSlot.content != null )
                    {
                        rightSlot.content.setPosition(
                            rightSlot.getX() >> 1,
                            mode == 3 ? 0 : rightSlot.getX() >> 1);
                    }
                }
                endUpdateQuiet(true);

                // Reset the direction to disable auto-slide
                if ( leftSlot.getX() == 0 )
                {
                    // The slide ends only when the left slot's x is exactly 0; the slot that slid
                    // away becomes unfocusable.
                    rightSlot.setFocusable(false);
                    direction = 0;
                }
            }
            else if ( direction == 2 )
            {
                // Same easing, moving both slots left until the right slot reaches 0.
                int movex = rightSlot.getX();

                // Sliding
                movex -= movex >> 5;
                if ( movex > (rightSlot.getWidth() >> 1) )
                {
                    movex = (rightSlot.getWidth() - movex);
                }
                
                // Apply changes
                beginUpdate();
                leftSlot.setPosition(leftSlot.getX() - movex, leftSlot.getY());
                rightSlot.setPosition(rightSlot.getX() - movex, rightSlot.getY());

                if ( mode == 2 || mode == 3 )
                {
                    if ( leftSlot.content != null )
                    {
                        leftSlot.content.setPosition(
                            leftSlot.getX() >> 1,
                            mode == 3 ? 0 : leftSlot.getX() >> 1);
                    }
                    if ( rightSlot.content != null )
                    {
                        rightSlot.content.setPosition(
                            rightSlot.getX() >> 1,
                            mode == 3 ? 0 : rightSlot.getX() >> 1);
                    }
                }
                endUpdateQuiet(true);

                // Reset the direction to disable auto-slide
                if ( rightSlot.getX() == 0 )
                {
                    leftSlot.setFocusable(false);
                    direction = 0;
                }
            }
            
            // Check if the time is fade time (enable not loop)
            else if ( direction == 0
                   && !loop
                   && lastTouchTime != 0L
                   && slider != null )
            {
                // Make a slider-out display
                if ( System.currentTimeMillis() - lastTouchTime > 3000L )
                {
                    // Only when idle and not looping: after 3000 ms the bar rises 2 pixels per
                    // refresh, and once it is fully above the top, hideSlider stops the check.
                    int y = slider.getY();
                    slider.setPosition(slider.getX(), y - 2);
                    if ( y < -slider.getHeight2() )
                    {
                        hideSlider();
                    }
                }
            }
        }
    }

    /**
     * Enable the slide bar display.
     */
    public void showSlider()
    {
        // Enable slid bar
        if ( slider == null )
        {
            // The new bar gets its bounds on the next layout event.
            slider = new SliderBar(this);
            addChild(slider);
        }
    }
    
    
    public void removeSlider()
    {
        // Dis-enable slid bar
        if ( slider != null )
        {
            removeChild(slider);
            slider = null;
        }
    }


    /**
     * Checks whether the model has a view to move to for the given key action.
     *
     * @param keyCode
     * @param kga Key action.
     * @return The state of the view.
     */
    public boolean hoverFocused(int keyCode, int kga)
    {
        // True when the model can move in the key's direction, with mirrored swapping them; a
        // parent SwipeView's handleKey then leaves the key to this one.
        if ( model != null )
        {
            if ( kga == Canvas.LEFT )
            {
                // Reverse the direction for RTL components
                if ( isMirrored() )
                {
                    return model.hasNext();
                }
                else
                {
                    return model.hasPrevious();
                }
            }
            else if ( kga == Canvas.RIGHT )
            {
                // Reverse the direction for RTL components
                if ( isMirrored() )
                {
                    return model.hasPrevious();
                }
                else
                {
                    return model.hasNext();
                }
            }
        }
        return false;
    }
}
