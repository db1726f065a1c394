/*
 * Drives the game canvas. notifyState handles create, hide and show events. paint draws a loading
 * screen while input is blocked and resumes the scheduler after a show. update runs each frame,
 * polling at most one queued pointer event and routing presses and releases through the
 * scheduler's hit tests. On first creation it builds the Engine and starts a LoadingThread. init
 * then sets up settings, texts, resources and a three-slot SlotManager with the title screen in
 * slot 0. The instance, touch and screen fields are public statics readable elsewhere.
 */
package unnamed;

import Default.CricketMidlet;

public class GameCanvas extends GameEngine 
{
  /**
   * touchX and touchY hold the position of the last press or release handled in update; touchState
   * is set to 0 after each one.
   */
  public static int touchX = 0, touchY = 0, touchState = 0;
  /**
   * Landscape sizes: widthMax is always the larger view dimension and heightMax the smaller, fixed
   * on creation.
   */
  public static int screenWidth = 0, screenHeight = 0, widthMax = 0, heightMax = 0;
  public static GameCanvas instance = null;
  static boolean initialized2 = false;
  public CricketMidlet midlet = null;
  
  public Engine engine;
  public SceneManager display = null;
  Font font = Font.getFont(0, 1, 16);
  int counter = 0;
  public boolean running, menuReady, soundReady, initDone;
  boolean hidden;
  public int loadingCase;
  public int loadingId;
  public boolean resumeRequested;
  public boolean paused;
  public boolean inputBlocked;
  public SlotManager scheduler;
  /**
   * Indexed by pointerId, so the event button must be 0 or 1 for these two-element arrays.
   */
  public int[] pointerHitIds, pointerTargets;
  public int pointerHitIndex;
  byte pointerId;
  
  public static GameCanvas getInstance() {
    return instance;
  }
  
  /** Creates a new instance of GameCanvas */
  public GameCanvas(CricketMidlet m) 
  {
	super(m);
    this.midlet = m;
    instance = this;
    hidden = false;
    resumeRequested = false;
    paused = false;
    inputBlocked = true;
    // -1 means loading has not begun; both init and the creation step of notifyState move it to 0.
    loadingId = -1;
    Engine.loadingTick = 0;
    pointerHitIds = new int[2];
    pointerTargets = new int[2];
 
  }
  
  
  /**
   * With loadingId 0 it fills the whole clip and reads Engine.loadingTick without advancing it;
   * otherwise it fills only a band and advances the tick on each call. The dots are drawn starting
   * half the width of "Loading " to the right of centre.
   */
  public void drawLoading(CanvasGraphics g)
  {
    int width = getClipWidth();
	int height = getClipHeight();
    if (loadingId==0) 
    {
		g.setFont(font);
		g.setColor(0xff00547B);
		g.fillRect(0, 0, width, height);
		g.setColor(255, 255, 255);
		String s;
	    // Ticks 2, 5, 8, 9 and anything above 9 give five dots; e.g. tick 4 gives four.
	    switch (Engine.loadingTick)
		{
		    case 0:
	        case 3:
	        case 6: s="..."; break;
	        case 1:
	        case 4:
	        case 7: s="...."; break;
	        case 2:
	        case 5:
	        case 8:
	        case 9: s="....."; break;
	        default: s="....."; break;
	    }	
		g.drawString("Loading ", (width>>1), (height>>1) , 17);
		g.drawString(""+s, ((width>>1) + (g.getFont().measureWidth("Loading ")>>1)), (height>>1), 20);
    } 
	else 
	{
		g.setFont(font);
	    g.setColor(0xff00547B);
	    // The band starts at (height - fontHeight)/2 and is two font heights tall, e.g. clip
	    // height 320 and font height 16 give y 152 and height 32.
	    g.fillRect(0, (((getClipHeight() - font.getHeight()) >> 1)), getClipWidth(), (font.getHeight() << 1));
	    g.setColor(255, 255, 255);
	    Engine.loadingTick++;
	    String s="";
	    // The divisor comes from Engine.randomRange(1, 10) on every call rather than being fixed.
	    switch (Engine.loadingTick % Engine.randomRange(1, 10)) 
		{
	      case 0: 
	      case 3: 
	      case 6: s="..";break;
	      case 1: 
	      case 4: 
	      case 7: s="...";break;
	      case 2: 
	      case 5: 
	      case 8: 
	      case 9: s="....";break;
	      default: s="....."; break;
	    }
	    g.drawString("Loading ", (getClipWidth()>>1), (getClipHeight()>>1) ,
		17);
		g.drawString(""+s, (((getClipWidth()>>1) + (g.getFont().measureWidth("Loading ")>>1))), (height>>1),
		20);
	}
  }
  
  @Override
  public void notifyState(int state)
  {
    // 0: created, 1: hidden, 2: shown again
    if(state==0)
    {
	  setOrientationDelayed(2);
      widthMax = getViewWidth();
      heightMax = getViewHeight();
      // E.g. a 480x800 view is swapped to widthMax 800, heightMax 480.
      if (widthMax < heightMax)
      {
        widthMax = getViewHeight();
        heightMax = getViewWidth();
      }
      screenWidth = widthMax;
      screenHeight = heightMax;
      // Only a creation before running is true builds the Engine and starts loading; later
      // creations just recompute the sizes.
      if (!running) 
      {
    	engine = new Engine();
        loadingId = 0;
        loadingCase = 0;  
        new LoadingThread().start();
      }
      System.out.println("bRunning : "+running+"  loadingID : "+loadingId+"  loadingCase : "+loadingCase+"  SCREEN_WIDTH  : "+screenWidth+"  SCREEN_HEIGHT : "+screenHeight);
    }
    else 
	if (state == 1) 
	{
      onHideNotify();
	}
    else 
	if (state == 2) 
	{
       onShowNotify();
    }
    // The base class receives every state after the local handling.
    super.notifyState(state);
  }
  
  @Override
  public void paint(CanvasGraphics g) 
  {
    // Engine.canvas is refreshed with this frame's graphics before anything draws.
    Engine.canvas = g;
    // A pending resume unblocks input here but leaves resumeRequested set, so the next paint takes
    // the else branch and resumes the scheduler.
    if (inputBlocked) 
    {
      drawLoading(g);
      if (resumeRequested) 
      {
        inputBlocked = false;
      }
    } 
	else 
	if (resumeRequested) 
	{
      scheduler.resume();
      inputBlocked = false;
      resumeRequested = false;
      paused = false;
      hidden = false;
    }
  }
  
  public boolean shouldSkipPaint() 
  {
    return false;
  }
  
  public void vibrate() 
  {
    setVibrationEnabled(true);
    vibrate(500);
  }
  
  /**
   * Guarded to run only while loadingId is 0 and not yet running; scheduler and engine must
   * already exist. menuReady stays false during the load and becomes true only after settings are
   * applied and track 0 is started, when sound is on.
   */
  public void finishMenuLoad()
  {
    if (((loadingId == 0) && !running))
    {
	  menuReady = false;
	  System.out.println("in the start of the menu loading");
      engine.loadMenuAssets();
	  engine.loadMenuData();
	 scheduler.setSlot(1, new MenuScreen(), null);
	  if(engine!=null && engine.sound!=null)
	  engine.sound.initTracks();
	  Engine.settings.loadProgress();
	  Engine.settings.loadGlobal();
	  Engine.applySettings();
	  running = true;
      inputBlocked = false;
      loadingId = 0;
	  if(SoundManager.soundEnabled && engine!=null && engine.sound!=null)
      engine.sound.playTrack((byte)0);
	  menuReady = true;
	  System.out.println("in the end of the menu loading");
    }
  }
  
  /**
   * Same guard as finishMenuLoad; puts a Game in slot 2 and makes slot 1 the pending slot.
   */
  public void startPlay() 
  {
    if (((loadingId == 0) && !running)) 
	{
      scheduler.setSlot(2, new Game(), null);
      running = true;
      inputBlocked = false;
      loadingId = 0;
      scheduler.setPendingIndex(1, true);
    }
  }
  
  /**
   * The menu's exit, run by Launcher on its own thread: the midlet ends the game.
   */
  public void exitGame(CricketMidlet m)
  {
    m.onDestroy();
  }
  
  public void handlePressed() 
  {
    // The entry is cleared first so a hidden or blocked canvas records -1; hits are recorded for
    // pointer 1 too, but only pointer 0 reaches keyPressed.
    pointerHitIds[pointerId] = -1;
    if (!hidden && !inputBlocked) 
	{ 
      pointerHitIds[pointerId] = scheduler.findHitId(touchX, touchY);
      pointerHitIndex = scheduler.findHitIndex(touchX, touchY);
      if ((pointerHitIds[pointerId] != -1) && (pointerId == 0))
      {
        scheduler.keyPressed(pointerHitIds[0], pointerHitIndex);
      }
    }
  }
  
  public void handleReleased()
  {
    pointerHitIds[pointerId] = -1;
    // Unlike presses, the hit test runs even while hidden or blocked; only the keyReleased call
    // checks inputBlocked.
    pointerHitIds[pointerId] = scheduler.findHitId(touchX, touchY);
    pointerHitIndex = scheduler.findHitIndex(touchX, touchY);
    if ((((pointerHitIds[pointerId] != -1)) && (pointerId == 0) && !inputBlocked))
    {
      scheduler.keyReleased(pointerHitIds[0],pointerHitIndex);
    }
  }
  
  @Override
  public void update() 
  { 
    setBacklightEnabled(true);
    flashBacklight(200);
    keepAwake(true);
    // While blocked, the queue is disabled and emptied, so touches made during loading are dropped
    // instead of replayed later.
    if (inputBlocked) 
	{
      EventQueue.setEnabled(false);
      EventQueue.clearQueue();
    } 
	else 
	{
      EventQueue.setEnabled(true);
    }
    if (running) 
	{
      updateScheduler();
      // One event per frame at most; types other than 1 and 3 are consumed with no effect.
      if (EventQueue.pollEvent()) 
	  {
        pointerId = EventQueue.getEventButton();
        // 1: pressed, 3: released
        switch (EventQueue.getEventType()) 
		{
          case 1:
            touchX = EventQueue.getEventX();
            touchY = EventQueue.getEventY();
            handlePressed();
            touchState = 0;
            break;
          case 3:
            touchX = EventQueue.getEventX();
            touchY = EventQueue.getEventY();
            handleReleased();
            touchState = 0;
            break;
        }
      }
      if (!inputBlocked)
        dispatchKeys(scheduler);
    }
  }
  
  public void updateScheduler() 
  {
    // An exception from a scheduler update is printed, and the frame loop keeps running.
    try 
	{
      if(running) 
	  { 
		scheduler.update();
      }
    } 
	catch (Exception e) 
	{
      e.printStackTrace();
    }
  }
  
  public void onShowNotify() 
  {
    if (running)
	{
      resumeRequested = true;
    }
  }
  
  /**
   * Pauses sound, saves the match when slot 2 is active, then suspends the scheduler; hidden
   * blocks presses until paint handles the resume request.
   */
  public void onHideNotify() 
  { 
    if (running) 
	{
		System.out.println("in the hide notify");
      hidden = true;
      if(engine!=null && engine.sound!=null)
	  engine.sound.pauseAll();
      // The match in play is saved when the app is hidden.
      if (scheduler != null && scheduler.getActiveIndex() == 2 && Game.input != null)
        Game.input.keepMatch(true);
      if (scheduler != null) 
	  {
        scheduler.suspend();
      }
    }
  }
  
  /**
   * Full setup happens only when loadingId is 0 and not running; with loadingId -1 it moves to 0
   * and asks for a redraw, so a later call can proceed.
   */
  public void init() 
  { 
    if (loadingId != 0 || running)
	{
	  if (loadingId == -1 && !running)
	  {
	     loadingId = 0;
	      requestRedraw();
      }
    }
	else 
	{
      initDone = true;
      soundReady = initDone;
      engine.setup();
      Engine.settings = SettingsManager.getInstance();
      engine.appName = midlet.getProperty("MIDlet-Name");
      engine.appVendor = midlet.getProperty("MIDlet-Vendor");
      engine.appVersion = midlet.getProperty("MIDlet-Version");
      Engine.textIndex = 0;
      // Each text table is sized by getTextCount for its resource id before loadTexts fills it.
      Engine.texts = new String[engine.getTextCount(41984)];
      engine.loadTexts(41984, Engine.texts);
      Engine.extraTexts = new String[engine.getTextCount(39937)];
      engine.loadTexts(39937, Engine.extraTexts);
      engine.resources.openResource(18432, null);
      EventQueue.setEnabled(true);
      EventQueue.invert(false);
      scheduler = (new SlotManager());
      scheduler.init(3, engine);
      SlotCallback options = new SlotCallback();
      options.loop = true;
      options.restartOnResume = true;
      options.timeoutMs = 30L;
      // Slot 0 gets looping options that restart on resume, with a 30 ms interval.
      scheduler.setSlot(0, new TitleScreen(), options);
      // soundReady was set from initDone above and is overwritten here: true only when configFlag
      // is 55.
      if (Engine.configFlag == 55) 
	  {
        soundReady = true;
	  }
	  else
	  soundReady = false;
	  // An unset configLevel of -1 defaults to 25.
	  if (Engine.configLevel == -1) 
	  {
        Engine.configLevel = 25;
      }
	  // Slot 0 is made pending before the start state is set and running flips to true.
	  scheduler.setPendingIndex(0, true);
	  
	  Engine.setState(Engine.startState,-1);
      hidden = false;
      running = true;
      inputBlocked = false;
      loadingId = 0;
    }
  }
  
}
