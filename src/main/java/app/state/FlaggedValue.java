package app.state;

/**
 * The billing state: the flag is set while a subscription is held, the value counts the
 * thank-coins bought.
 */
public class FlaggedValue {
    /**
     * Hold false and 0 until billing sets them.
     */
    private boolean flag;
    private int value;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
