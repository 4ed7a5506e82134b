/*
 * Keeps a fixed array of menu items with at most one selected, moves the selection by keys or
 * pointer, and reports activation to a ScreenListener as the button index. Subclasses must fill
 * every slot with setButton before paint or selection runs, because those loops call into each
 * entry.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class ButtonMenu
{

    private String basePath;
    private final MenuItem buttons[];
    private final ScreenListener listener;
    /**
     * Declared volatile so a change made on another thread is seen by paint; nothing is drawn
     * while it is false.
     */
    public volatile boolean visible;

    protected ButtonMenu(int count, ScreenListener listener)
    {
        visible = false;
        buttons = new MenuItem[count];
        basePath = "/";
        this.listener = listener;
    }

    protected final int getButtonCount()
    {
        return buttons.length;
    }

    protected final void setButton(int i, MenuItem button)
    {
        buttons[i] = button;
    }

    protected final MenuItem getButton(int i)
    {
        return buttons[i];
    }

    public final void paint(Graphics g)
    {
        if(visible)
            paintButtons(g);
    }

    protected void paintButtons(Graphics g)
    {
        for(int i = 0; i < buttons.length; i++)
            buttons[i].paint(g);
    }

    public final void selectButton(int index)
    {
        for(int j = 0; j < buttons.length; j++)
            buttons[j].setSelected(j == index);
    }

    private int findSelected()
    {
        for(int i = 0; i < buttons.length; i++)
            if(buttons[i].isSelected())
                return i;
        return -1;
    }

    public final void selectNext()
    {
        // With nothing selected, -1 + 1 gives 0; from the last button it wraps to 0.
        selectButton((findSelected() + 1) % buttons.length);
    }

    public final void selectPrevious()
    {
        // Math.max turns no selection into 0, so with 3 buttons both no selection and index 0 go
        // to (0 - 1 + 3) % 3 = 2.
        selectButton((Math.max(findSelected(), 0) - 1 + buttons.length) % buttons.length);
    }

    public final void select()
    {
        activateButton(findSelected());
    }

    private void activateButton(int index)
    {
        // findSelected returns -1 when nothing is selected, so in that case select does
        // nothing.
        if(index < 0 || index >= buttons.length)
        {
            return;
        } else
        {
            // The listener runs before the button is deselected, so the button is still selected
            // while onCommand runs.
            listener.onCommand(index);
            buttons[index].setSelected(false);
            return;
        }
    }

    public final void pointerEvent(int action, int x, int y)
    {
        for(int i = 0; i < buttons.length; i++)
            if(buttons[i].containsPoint(x, y))
            {
                // Action 2 activates the button under the point; any other action only selects it,
                // and a point on no button clears the selection.
                if(action == 2)
                    activateButton(i);
                else
                    selectButton(i);
                return;
            }

        selectButton(-1);
    }

    // the sprite is always split into two frames, whatever frame count is passed
    protected final Sprite createSprite(String name, int frames)
    {
        Image image = loadImage(name);
        return new Sprite(image, image.getWidth(), image.getHeight() / 2);
    }

    protected final Image loadImage(String name)
    {
        try
        {
            return Image.createImage(basePath + name);
        }
        catch(IOException ioexception)
        {
            return null;
        }
    }
}
