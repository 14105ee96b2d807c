/*
 * A hidden popup base tied to one MainCanvas, which the constructor requires to be non-null; its
 * style setup always resets the layout to zero padding.
 */
package unnamed;

public abstract class BasePanel extends PopupView {

    private MainCanvas model;

    public BasePanel(MainCanvas model) {
        if (model == null) {
            throw new IllegalArgumentException("null");
        }
        this.model = model;
        setVisible(false);
    }

    public void setStyle(ObjectRegistry stylesheet) {
        super.setStyle(stylesheet);
        setLayout(Padding.ZERO);
    }


    public MainCanvas getModel() {
        return model;
    }

    /**
     * Built from the model's width and the anchor X that getAnchorX computes for that width.
     */
    public Size getOrigin() {
        return new Size(model.getWidth(),
                getAnchorX(model.getWidth()));
    }
}
