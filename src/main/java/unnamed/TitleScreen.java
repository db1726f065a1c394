/*
 * Runs the start-up sequence as a four-state view kept in the static state field: 0 shows a splash
 * image, 1 a second image with two corner touch regions, 2 a text prompt answered with the left or
 * right soft key, and 3 a title image with a blinking tap prompt. paint draws the current state
 * and adds the timer's delta to elapsed; states 0 and 1 set timerDone after 3 seconds, while state
 * 2 sets it on key release. advanceState then releases images, bumps the state and calls
 * loadImages, which switches on the new state, so the state must change between those two calls.
 */
package unnamed;

import Default.CricketMidlet;

/**
 * Title screen view.
 */
public class TitleScreen extends ViewSlot {
    public static int pendingKey;
    public static int bottomHeight;
    public static int state;
    public ImageSprite overlayImage;
    GameCanvas canvas = GameCanvas.getInstance();
    public ImageSprite currentImage = null;
    public ImageSprite secondImage = null;
    long elapsed = 0L;
    boolean timerDone = false;
    Engine engine = (Engine) getContext();

    /**
     * Starts at the splash state only when showSplash reads true or TRUE; any other value begins
     * at state 1.
     */
    public TitleScreen() {
        state = 0;
        if (!CricketMidlet.showSplash.equals("true") && !CricketMidlet.showSplash.equals("TRUE")) {
            state = 1;
        } else {
            state = 0;
        }

        ScreenManager.inputMode =2;

        pendingKey = -1;
    }

    @Override
    protected void paint() {
        Engine.timer.update();
        this.elapsed += Engine.timer.getDeltaMillis();
        int imageX;
        int imageY;
        int x = 0;
        int y = 0;
        if (this.currentImage != null) {
            // Centres the image; subtraction binds tighter than the shift, so a 480-wide screen
            // and a 200-wide image give x = 140.
            x = Engine.screenWidth - this.currentImage.width >> 1;
            y = Engine.screenHeight - this.currentImage.height >> 1;
        }

        if (state == 2) {
            Engine.graphics.fillScreen(-16755589);
        } else {
            Engine.graphics.fillScreen(-16777216);
        }

        switch (state) {
            case 0:
            case 1:
                Engine.graphics.drawSpriteTiled(this.currentImage, x, y, 0, 0, this.currentImage.getWidth(), this.currentImage.getHeight(), 0, 1);
                if (this.elapsed >= 3000L) {
                    this.timerDone = true;
                }
                break;
            case 2:
                Engine.selectFontStyle(Engine.font, 4);
                Engine.font.drawText(Engine.graphics, 0, 0, Engine.texts[121].getBytes(), 0, 34);
                Engine.drawSoftKeys(3, 4, false, Engine.graphics);
                break;
            case 3:
                imageX = Engine.screenWidth - this.currentImage.width >> 1;
                imageY = Engine.screenHeight - this.currentImage.height >> 1;
                Engine.graphics.drawSpriteTiled(this.currentImage, imageX, imageY, 0, 0, this.currentImage.width, this.currentImage.height, 0, 0);
                // blink the prompt: visible for the first half of each second
                if (this.elapsed <= 500L) {
                    Engine.setFontColor(Engine.font, 16777215);
                    Engine.font.drawText(Engine.graphics, Engine.font.getLineHeight() >> 2, Engine.screenHeight - Engine.font.getLineHeight() * 3 / 2, "Tap To Continue".getBytes(), 0, 32);
                } else if (this.elapsed >= 1000L) {
                    this.elapsed = 0L;
                }
                // menuReady is consumed here, so the full-screen region with id 21, which
                // onKeyReleased handles in state 3, is installed only once.
                if (this.canvas.menuReady) {
                    System.out.println("in the seeting the key region");

                    this.canvas.menuReady = false;
                    clearTouchRegions();
                    ScreenManager.inputMode =  1;
                    addTouchRegion(0, 0, Engine.screenWidth, Engine.screenHeight, 21);
                }
                break;
        }

    }

    @Override
    protected void advanceState() {
        // State 3 has no case, so the sequence ends there and leaves only through onKeyReleased.
        if (this.timerDone) {
            switch (state) {
                case 0:
                    // Each step rewinds elapsed so the next state gets its own full 3 seconds.
                    this.elapsed = 0L;
                    this.releaseImages(false);
                    state = 1;
                    this.loadImages(false);
                    break;
                case 1:
                    this.elapsed = 0L;
                    this.releaseImages(false);
                    state = 2;
                    this.loadImages(false);
                    break;
                case 2:
                    System.out.println("in the on timer end");
                    this.elapsed = 0L;
                    this.releaseImages(false);
                    state = 3;
                    this.loadImages(false);
                    break;
            }
        }

    }

    @Override
    public void destroy() {
        // Unlike releaseImages this frees unconditionally, and clearing engine makes onKeyReleased
        // skip pausing the sound.
        if (this.currentImage != null) {
            this.currentImage.destroy();
            this.currentImage = null;
        }

        if (this.secondImage != null) {
            this.secondImage.destroy();
            this.secondImage = null;
        }

        if (this.overlayImage != null) {
            this.overlayImage.destroy();
            this.overlayImage = null;
        }

        this.engine = null;
    }

    @Override
    protected void loadImages(boolean force) {
        // When the canvas reports it should skip painting and force is false, nothing is loaded;
        // only the timer is reset and a redraw requested.
        if (!this.canvas.shouldSkipPaint() || force) {
            switch (state) {
                case 0:
                    if (this.currentImage == null) {
                        this.currentImage = new ImageSprite();
                    }

                    if (this.secondImage != null) {
                        this.secondImage = null;
                    }

                    this.currentImage.loadImage(6144, (Object) null);
                    break;
                case 1:
                    if (this.currentImage == null) {
                        this.currentImage = new ImageSprite();
                    }

                    if (this.secondImage != null) {
                        this.secondImage = null;
                    }

                    this.currentImage.loadImage(57344, (Object) null);
                    // The corner regions carry ids 27 and 29, which onKeyPressed and onKeyReleased
                    // treat as left and right soft keys in state 2; loading state 2 does not clear
                    // them, so they stay active for the prompt.
                    clearTouchRegions();
                ScreenManager.inputMode =  2;
                addTouchRegion(0,Engine.screenHeight  - Engine.layout.buttonHeight,Engine.layout.buttonWidth,Engine.layout.buttonHeight,27);
                addTouchRegion(Engine.screenWidth  - Engine.layout.buttonWidth,Engine.screenHeight  - Engine.layout.buttonHeight,Engine.layout.buttonWidth,Engine.layout.buttonHeight,29);
                break;
            case 2:
                // State 2 draws only text, so both image references are dropped.
                if (this.currentImage != null) {
                    this.currentImage = null;
                }

                if (this.secondImage != null) {
                    this.secondImage = null;
                }

                break;
            case 3:
                if (this.currentImage == null) {
                    this.currentImage = new ImageSprite();
                }

                if (this.secondImage == null) {
                    this.secondImage = new ImageSprite();
                }

                if (this.overlayImage == null) {
                    this.overlayImage = new ImageSprite();
                }

                this.overlayImage.loadImage(25600, (Object) null);
                // background variant chosen by screen width
                if (Engine.screenWidth >= 569) {
                    this.currentImage.loadImage(25602, (Object) null);
                } else if (Engine.screenWidth >= 533) {
                    this.currentImage.loadImage(25603, (Object) null);
                } else if (Engine.screenWidth >= 480) {
                    this.currentImage.loadImage(25601, (Object) null);
                }else{
                    this.currentImage.loadImage(25604, (Object) null);
                }
                this.secondImage.loadImage(25600, (Object) null);
                // Kept in a static field so the height can be read without a reference to this
                // view.
                bottomHeight = this.secondImage.height;
                }

                // Clearing timerDone makes the new state wait for its own 3 seconds or key release
                // before advanceState moves on.
                this.timerDone = false;
                Engine.timer.reset();
                GameCanvas.getInstance().requestRedraw();
            } else {
                Engine.timer.reset();
                GameCanvas.getInstance().requestRedraw();
            }

    }

    @Override
    protected void releaseImages(boolean force) {
        // Same skip rule as loadImages: images are kept when painting is skipped and force is
        // false.
        if (!this.canvas.shouldSkipPaint() || force) {
            if (this.currentImage != null) {
                this.currentImage.destroy();
                this.currentImage = null;
            }

            if (this.secondImage != null) {
                this.secondImage.destroy();
                this.secondImage = null;
            }

            if (this.overlayImage != null) {
                this.overlayImage.destroy();
                this.overlayImage = null;
            }
        } else {
            Engine.timer.reset();
            GameCanvas.getInstance().requestRedraw();
        }

    }

    @Override
    protected void onKeyPressed(int key, int param) {
        switch(state) {
            case 2:
                // Key 8 and region 27 both count as the left soft key, region 29 as the right; the
                // pressed flags are cleared again on release.
                switch(key) {
                    case 8:
                    case 27:
                        Engine.leftSoftKeyDown=true;
                        break;
                    case 29:
                        Engine.rightSoftKeyDown=true;
                    default:
                }
            default:
        }
    }

    @Override
    protected void onKeyReleased(int key, int param) {
        switch (state) {
            case 2:
                switch(key) {
                    case 8:
                    case 27:
                        // Both choices clear the touch regions, set Engine.selectedOption to 23 or
                        // 24 and the sound flag to match, block input, set the canvas's running
                        // flag to false and start a LoadingThread with loadingCase 1; setting
                        // timerDone lets the next advanceState move on to state 3.
                        clearTouchRegions();
                        Engine.selectedOption=23;
                        SoundManager.soundEnabled=true;
                        this.canvas.loadingCase = 1;
                        this.canvas.loadingId = 0;
                        this.canvas.inputBlocked = true;
                        this.canvas.running = false;
                        new LoadingThread().start();
                        this.timerDone = true;
                        Engine.leftSoftKeyDown=false;
                        break;
                    case 29:
                        clearTouchRegions();
                        this.canvas.loadingCase = 1;
                        this.canvas.loadingId = 0;
                        this.canvas.inputBlocked = true;
                        this.canvas.running = false;
                        new LoadingThread().start();
                        Engine.selectedOption=24;
                        SoundManager.soundEnabled=false;
                        this.timerDone = true;
                        Engine.rightSoftKeyDown=false;
                    default:
                }
                break;
            case 3:
                switch(key) {
                    // Key 8, the full-screen tap region 21 and the left soft key 27 all continue,
                    // starting loading with case 2 and resetting both menu indices to 0.
                    case 8:
                    case 21:
                    case 27:
                        this.canvas.loadingCase = 2;
                        this.canvas.loadingId = 0;
                        this.canvas.inputBlocked = true;
                        this.canvas.running = false;
                        // engine is cleared by destroy, so the pause is skipped then.
                        if (engine != null && engine.sound != null) {
                            engine.sound.pauseAll();
                        }

                        new LoadingThread().start();
                        Engine.menuIndex=0;
                        Engine.menuSubIndex=0;
                    default:
                }
                break;
            default:
        }
    }
}
