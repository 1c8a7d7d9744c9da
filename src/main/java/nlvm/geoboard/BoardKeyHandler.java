package nlvm.geoboard;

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

        // Only key codes 127 and 8 do anything; every other key is ignored.
        if (ev.new_==127 || ev.new_==8) owner.finishFigure();
    }



    public BoardKeyHandler(GeoboardCanvas  owner) {
        this.owner = owner;
    }
    
}
