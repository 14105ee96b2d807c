/*
 * Widget base for list items that holds a content group and an index. The hit-test and resize
 * hooks do nothing here: nothing is selectable and findIndex gives -1.
 */
package unnamed;

public class ItemBase extends Widget
{
    private ComponentGroup content;
    private int index;


    public ComponentGroup getContent()
    {
        return content;
    }

    protected void setContent(ComponentGroup content)
    {
        // Null is rejected here, though content stays null until first set.
        if ( content == null )
        {
            throw new IllegalArgumentException("null");
        }
        this.content = content;
    }


    public int getIndex()
    {
        return index;
    }
    
    public void setIndex(int index)
    {
        this.index = index;
    }


    public boolean isSelectable(int posX, int posY)
    {
        return false;
    }


    public int findIndex(int posX, int posY)
    {
        return -1;
    }


    public void resize(double ratioX, double ratioY)
    {
    }
}
