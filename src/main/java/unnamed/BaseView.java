package unnamed;

/**
 * Anything that can be shown on the display (the J2ME Displayable).
 */
public abstract class BaseView {
}
