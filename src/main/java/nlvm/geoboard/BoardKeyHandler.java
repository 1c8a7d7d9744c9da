package nlvm.geoboard;

import java.awt.event.KeyEvent;

public class BoardKeyHandler implements matti.gui.d.i {
    GeoboardCanvas owner;




    public void blinkCaret() {}
    
    
    public boolean canGainFocus() {
        return true;
    }



    public void gainFocus() {
        
    }


    
    public void loseFocus() {
        
    }
    
    
    // Delete or Backspace
    public void processKeyEvent(matti.gui.d.e ev) {

        // Only Delete and Backspace do anything; every other key is ignored.
        if (ev.new_==KeyEvent.VK_DELETE || ev.new_==KeyEvent.VK_BACK_SPACE) owner.finishFigure();
    }



    public BoardKeyHandler(GeoboardCanvas  owner) {
        this.owner = owner;
    }
    
}
