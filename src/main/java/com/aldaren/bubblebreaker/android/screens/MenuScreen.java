/*
 * Builds and runs the main menu: a stage holding a full-screen background, a two-row title made of
 * thirteen clickable letter labels, four pulsing image buttons and, for non-premium users, an
 * upgrade button. Key input reaches an InputProcessor first, which closes the open dialog (ball,
 * then game mode, then settings) or counts Back presses toward exit, and then goes on to the
 * stage. Each button's touchDown and touchUp test the touch against the button's current scaled
 * bounds, pause its pulse while pressed and open a dialog or platform service on release. The
 * three show flags record which dialog is open so the Back key can close it. render() clears with
 * the game's colour, replays the play button's wobble every nine seconds and steps the stage;
 * hide() disposes the stage and batch that show() creates.
 */
package com.aldaren.bubblebreaker.android.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.aldaren.bubblebreaker.android.logic.Ball;
import com.aldaren.bubblebreaker.android.main.Assets;
import com.aldaren.bubblebreaker.android.main.MyGame;
import com.aldaren.bubblebreaker.android.storage.Achievements;

public class MenuScreen implements Screen {

  /**
   * Title letters; label i shows chars[i], and a label click shows a random entry from this array.
   * The spaces on " B", "E " and "R " pad the outer ends of the two title rows. The array must
   * have at least as many entries as labels (13), or the label loop in show() throws.
   */
  private String chars[] = {" B","U","B","B","L","E ","B","R","E","A","K","E","R "};
  /**
   * Parallel to chars: colors[i] tints label i, so both arrays need at least 13 entries.
   */
  private Color colors[] = {Color.GREEN,Color.BLUE,Color.RED,Color.YELLOW,Color.PURPLE,Color.GREEN,Color.RED,
      Color.YELLOW,Color.BLUE,Color.GREEN,Color.YELLOW,Color.PURPLE,Color.BLUE};
  /**
   * Labels 0 to 5 form the first title row and labels 6 to 12 the second, as laid out in show().
   */
  private Label[] labels;
  /**
   * Starts hidden for non-premium users and is made visible by resume() once a purchase is
   * detected.
   */
  private Label labelPremium;
  private OrthographicCamera camera;
  private SpriteBatch batch;
  private TextButton button_gameMode_standard;
  private TextButton button_gameMode_shifter;
  private TextButton button_gameMode_megashifter;
  private TextButton button_gameMode_continuous;
  /**
   * Counts Back/Escape presses made while no dialog is open; the exit happens when it reaches 2.
   */
  private int backPressCount = 0;
  private Skin skin;
  private Stage stage;
  private Table table;
  /**
   * Peak scale of the idle pulse: 1.1 makes each menu button grow by 10% and shrink back.
   */
  private static final float MAXSCALE = 1.1f;
  private InputProcessor inputProcessor;
  /**
   * Shared by all three dialogs; its stageBackground is the transparent texture drawn across the
   * stage behind a modal dialog.
   */
  private Window.WindowStyle windowStyle;
  private Dialog settingsDialog;
  private Dialog ballDialog;
  private  Dialog gameModeDialog;
  /**
   * Play button wobble; render() restarts it, so it must stay the same instance across frames.
   */
  private SequenceAction sequenceAction;
  /**
   * Kept in fields so touchDown can remove the running pulse; touchUp stores the replacement pulse
   * it creates, so the next press removes the right one.
   */
  private RepeatAction repeatActionPlay;
  private RepeatAction repeatActionSettings;
  private RepeatAction repeatActionAchievements;
  private  RepeatAction repeatActionLeaderboard;
  /**
   * True while the settings dialog is open; the Back handler and the dialog's outside-tap listener
   * both clear it when closing.
   */
  private  boolean showSettingsDialog;
  private boolean showBallDialog;
  private boolean showGameModeDialog;
  private Image bgImage;
  private Button buttonPremium;
  private Button buttonPlay;
  private Button buttonSettings;
  private Button buttonAchievements;
  private Button buttonLeaderboard;

  /**
   * Seconds since the last wobble finished or the play button was touched; render() compares it
   * with timer (9 s).
   */
  private float time =0f;
  private float timer = 9f;
  public MyGame game;

  /**
   * Only stores the game and hides ads; every actor is built in show(), so the screen needs show()
   * before render().
   */
  public MenuScreen(MyGame myGame) {
    game = myGame;
    MyGame.adRequestHandler.showAds(false);
  }

  @Override
  public void show() {
    // A new stage on every show(), because hide() disposes the previous one.
    stage = new Stage();


    // Only keyUp does anything; every method returns false, so each event also goes on to the
    // stage in the multiplexer.
    inputProcessor = new InputProcessor() {
      @Override public boolean keyDown(int keycode) { return false;}
      @Override public boolean keyUp(int keycode) {
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
          // The ball dialog is checked first because it is opened from the settings dialog's
          // Graphics button and sits on top of it. One Back press closes the ball dialog and
          // leaves settings open; a second press closes settings.
          if (showBallDialog == true) {
            showBallDialog = false;
            ballDialog.hide();
          } else if (showGameModeDialog == true) {
            showGameModeDialog = false;
            gameModeDialog.hide();
          } else if (showSettingsDialog == true) {
            showSettingsDialog = false;
            settingsDialog.hide();
          } else {
            // backPressCount is not reset anywhere here, so the second such Back press on this
            // instance exits, however far apart the two presses are.
            backPressCount++;
            if (backPressCount == 2){
              Gdx.app.exit();
            }else {
              MyGame.googleServices.showToast("Press again to quit");
            }
          }
        }
        // Returns false even when a dialog was closed, so the multiplexer still passes the key on
        // to the stage.
        return false;
      }

      @Override
      public boolean keyTyped(char character) { return false;  }
      @Override public boolean touchDown(int screenX, int screenY, int pointer, int button) { return false; }
      @Override public boolean touchUp(int screenX, int screenY, int pointer, int button) { return false;  }
      @Override public boolean touchDragged(int screenX, int screenY, int pointer) { return false;  }
      @Override public boolean mouseMoved(int screenX, int screenY) { return false;  }
      @Override
      public boolean scrolled(int amount) { return false; }
    };

    // The key processor comes before the stage, so Back is handled before any stage listener sees
    // the key.
    Gdx.input.setInputProcessor(new InputMultiplexer(inputProcessor, stage));

    // The skin must already be loaded by Assets.manager; get() does not load it.
    skin = Assets.manager.get(Assets.skin);

    //Table
    table = new Table();
    table.setFillParent(true);
    //background image
    TextureRegion textureRegion = skin.getRegion("background");
     bgImage = new Image(textureRegion);
    bgImage.setFillParent(true);
     //Camera and SpriteBatch
    camera = new OrthographicCamera();
    // A y-up camera 11 by 20 world units in size.
    camera.setToOrtho(false,11,20);

    batch = new SpriteBatch();
    // The batch is tinted with the same static colour render() clears to.
    batch.setColor(MyGame.r, MyGame.g, MyGame.b, MyGame.a);

    //create labels
    skin.add("newLabelStyle",new Label.LabelStyle(skin.getFont("font_heading_MenuScreen"), Color.WHITE));
    // Thirteen labels; chars and colors are indexed with the same i.
    labels = new Label[13];
    for(int i = 0; i< labels.length;i++){
      labels[i] = new Label(chars[i], skin, "newLabelStyle");
      labels[i].setColor(colors[i]);
      // Each label gets its own click listener that swaps its letter (see addLabelListener).
      addLabelListener(labels[i]);
    }
    Label.LabelStyle labelStyle =  new Label.LabelStyle(skin.getFont("contentFont_PlayScreen"), Color.WHITE);
    labelPremium = new Label("Premium",labelStyle);
    if(!MyGame.inAppBilling.isPremiumUser()){
      labelPremium.setVisible(false);
    }
    //create Textbuttons
    Drawable purpleUp = skin.getDrawable("roundButton_purpleUp");
    Drawable purpleDown = skin.getDrawable("roundButton_purpleDown");
    // Round purple up/down drawables with no checked state; the pressed offsets shift the text 1
    // px right and 1 px down while pressed, which is down in y-up coordinates.
    TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle(purpleUp, purpleDown, null, skin.getFont("font_button_MenuScreen"));
    textButtonStyle.fontColor = Color.WHITE;
    textButtonStyle.pressedOffsetX = 1;
    textButtonStyle.pressedOffsetY = -1;
    // The settings and game-mode dialog buttons look this style up by this name.
    skin.add("newTextButtonStyle", textButtonStyle);

    Drawable darkPurpleUp = skin.getDrawable("darkPurple_up_colored");
    Drawable darkPurpleDown = skin.getDrawable("darkPurple_down_colored");

    TextButton.TextButtonStyle textButtonStylePremium = new TextButton.TextButtonStyle(darkPurpleUp, darkPurpleDown, null, skin.getFont("contentFont_PlayScreen"));
    textButtonStylePremium.fontColor = Color.WHITE;
    textButtonStylePremium.pressedOffsetX = 1;
    textButtonStylePremium.pressedOffsetY = -1;
    skin.add("newTextButtonStyle_premium", textButtonStylePremium);

    //dialog
    windowStyle = new Window.WindowStyle(skin.getFont("font_button_MenuScreen"),Color.BLACK,skin.getDrawable("lightGrey_dialog"));
    windowStyle.stageBackground = new TextureRegionDrawable(new TextureRegion(Assets.transparent));

    //buttons
    buttonPlay = new ImageButton(skin, "play");
    buttonSettings = new ImageButton(skin, "settings");
    buttonAchievements = new ImageButton(skin, "achievements");
    buttonLeaderboard = new ImageButton(skin, "leaderboard");

    // The listeners read size, position and scale at touch time, so attaching them before the
    // sizing below is fine.
    addButtonInputListener();

    // Sizes come from screen pixels: on a 1080x1920 screen each button is about 327.3 by 314.8 px.
    float buttonWidth = Gdx.graphics.getWidth() / 3.3f;
    float buttonHeight = Gdx.graphics.getHeight() / 6.1f;

    // For a 1920 px screen, labelpadBottom is about 145.9 px. labelpadTop uses int division
    // (1920/48 = 40, but 1280/48 = 26), so it may be truncated.
    float labelpadBottom = Gdx.graphics.getHeight() / 13.1555f;
    float labelpadTop = Gdx.graphics.getHeight() / 48;

    //draw labels
    for (int i = 0; i < labels.length; i++) {
      // Labels 0 to 5 (the first word) get bottom padding to separate the rows; labels 6 to 12 are
      // top-aligned in their cells.
      if (i <= 5) {
        table.add(labels[i]).padBottom(labelpadBottom);
      } else {
        table.add(labels[i]).align(Align.top);
      }
      // Row breaks go after label 5 and after the last label, giving the two title rows before the
      // premium label.
      if (i == 5 || i == labels.length - 1) {
        table.row();
      }
    }
    // colspan(7) matches the seven labels of the second row, so the premium label spans that row
    // and sits at its right edge.
    table.add(labelPremium).colspan(7).align(Align.right).padTop(labelpadTop);
    // The table fills its parent, so this shifts its centred layout up by height/3.4286, about 560
    // px on a 1920 px screen.
    table.setPosition(0, Gdx.graphics.getHeight() / 3.4286f);

    //play Button
    buttonPlay.setSize(buttonWidth, buttonHeight);
    // The buttons form a two-column grid: the left column is at x = width/5.4 (200 px at 1080
    // wide), and this is the top-left slot at y ≈ 880 px on 1920.
    buttonPlay.setPosition(Gdx.graphics.getWidth() / 5.4f, Gdx.graphics.getHeight() / 2.182f);
    // Centre origin, so the pulse and wobble pivot around the middle of the button instead of its
    // lower-left corner.
    buttonPlay.setOrigin(buttonWidth / 2, buttonHeight / 2);
    buttonPlay.setTransform(true);//enables scaling and rotation

    //play button animation
    ScaleToAction scaleToAction1 = Actions.scaleTo(MAXSCALE, MAXSCALE, 0.75f, Interpolation.sine);
    ScaleToAction scaleToAction2 = Actions.scaleTo(1f, 1f, 0.75f, Interpolation.sine);
     repeatActionPlay = Actions.repeat(RepeatAction.FOREVER, scaleToAction1);
    repeatActionPlay.setAction(new SequenceAction(scaleToAction1, scaleToAction2));
    buttonPlay.addAction(repeatActionPlay);

    //play button rotation animation
    RotateToAction rotateToAction3 = Actions.rotateTo(20f,0.2f,Interpolation.linear);
    RotateToAction rotateToAction4 = Actions.rotateTo(-20f,0.2f,Interpolation.linear);
    RotateToAction rotateToAction5 = Actions.rotateTo(10f,0.2f,Interpolation.linear);
    RotateToAction rotateToAction6 = Actions.rotateTo(-10f,0.2f,Interpolation.linear);
    RotateToAction rotateToAction7 = Actions.rotateTo(0f,0.1f, Interpolation.linear);
     sequenceAction = new SequenceAction(rotateToAction3, rotateToAction4,rotateToAction5,rotateToAction6,rotateToAction7);
    // Attached once here so the wobble plays as soon as the menu appears; render() handles later
    // replays.
    buttonPlay.addAction(this.sequenceAction);

    //settings Button
    buttonSettings.setSize(buttonWidth, buttonHeight);
    // Right column at x = width/1.862 (about 580 px at 1080 wide), staggered lower than the play
    // button at y ≈ 720 px on 1920.
    buttonSettings.setPosition(Gdx.graphics.getWidth() / 1.862f, Gdx.graphics.getHeight() / 2.667f);
    buttonSettings.setOrigin(buttonWidth / 2, buttonHeight / 2);
    buttonSettings.setTransform(true);//enables scaling and rotation

    //settings button animation
    ScaleToAction scaleToActionSettings1 = Actions.scaleTo(MAXSCALE, MAXSCALE, 0.75f, Interpolation.sine);
    ScaleToAction scaleToActionSettings2 = Actions.scaleTo(1f, 1f, 0.75f, Interpolation.sine);
     repeatActionSettings = Actions.repeat(RepeatAction.FOREVER, scaleToActionSettings1);
    repeatActionSettings.setAction(new SequenceAction(scaleToActionSettings1, scaleToActionSettings2));
    buttonSettings.addAction(repeatActionSettings);

    //achievements Button
    buttonAchievements.setSize(buttonWidth, buttonHeight);
    // height/4 is int division: 1920/4 = 480 px; the leaderboard's height/6 gives 320 px.
    buttonAchievements.setPosition(Gdx.graphics.getWidth() / 5.4f, Gdx.graphics.getHeight() / 4);
    buttonAchievements.setOrigin(buttonWidth / 2, buttonHeight / 2);
    buttonAchievements.setTransform(true);//enables scaling and rotation

    //achievement button animation
    ScaleToAction scaleToActionAchievements1 = Actions.scaleTo(MAXSCALE, MAXSCALE, 0.75f, Interpolation.sine);
    ScaleToAction scaleToActionAchievements2 = Actions.scaleTo(1f, 1f, 0.75f, Interpolation.sine);
     repeatActionAchievements = Actions.repeat(RepeatAction.FOREVER, scaleToActionAchievements1);
     repeatActionAchievements.setAction(new SequenceAction(scaleToActionAchievements1, scaleToActionAchievements2));
    buttonAchievements.addAction(repeatActionAchievements);

    //leaderboard Button
    buttonLeaderboard.setSize(buttonWidth, buttonHeight);
    buttonLeaderboard.setPosition(Gdx.graphics.getWidth() / 1.862f, Gdx.graphics.getHeight() / 6);
    buttonLeaderboard.setOrigin(buttonWidth / 2, buttonHeight / 2);
    buttonLeaderboard.setTransform(true);//enables scaling and rotation

    //leaderboard button animation
    ScaleToAction scaleToActionLeaderboard1 = Actions.scaleTo(MAXSCALE, MAXSCALE, 0.75f, Interpolation.sine);
    ScaleToAction scaleToActionLeaderboard2 = Actions.scaleTo(1f, 1f, 0.75f, Interpolation.sine);
     repeatActionLeaderboard = Actions.repeat(RepeatAction.FOREVER, scaleToActionLeaderboard1);
     repeatActionLeaderboard.setAction(new SequenceAction(scaleToActionLeaderboard1, scaleToActionLeaderboard2));
    buttonLeaderboard.addAction(repeatActionLeaderboard);


    // Add order is draw order: the background goes first so the title and buttons draw over it;
    // dialogs shown later draw above all of them.
    stage.addActor(bgImage);
    stage.addActor(table);
    stage.addActor(buttonPlay);
    stage.addActor(buttonSettings);
    stage.addActor(buttonAchievements);
    stage.addActor(buttonLeaderboard);

    // buttonPremium stays null for premium users; resume() checks for null before touching the
    // upgrade state.
    if (!MyGame.inAppBilling.isPremiumUser()) {
      buttonPremium = new TextButton("Premium", skin, "newTextButtonStyle_premium");
      buttonPremium.setTransform(true);//enables scaling and rotation
      addButtonPremiumListener();
      // Int division again: 1080/3 = 360 px wide; the height is 1920/15 = 128 px.
      buttonPremium.setSize( Gdx.graphics.getWidth() / 3, Gdx.graphics.getHeight() / 15f);
      buttonPremium.setPosition( Gdx.graphics.getWidth() / 1.612f, Gdx.graphics.getHeight() / 30);
      buttonPremium.setOrigin(buttonWidth/2,buttonHeight/2);
      // resume() finds this actor by this name to remove it after an upgrade.
      buttonPremium.setName("premium_upgrade");
      stage.addActor(buttonPremium);
    }

    // This local shadows the wobble field; it fades the whole stage root from alpha 0 to 1 over
    // 0.2 s.
    SequenceAction sequenceAction = Actions.sequence(Actions.alpha(0), Actions.fadeIn(0.2f));
    stage.getRoot().addAction(sequenceAction);
  }

  @Override
  public void render(float delta) {

    // Clears to the game's static colour each frame before the stage draws.
    Gdx.gl.glClearColor(MyGame.r, MyGame.g, MyGame.b, MyGame.a);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

    // Once time reaches timer, the wobble is polled with act(). When it reports finished, time
    // resets and the wobble is re-attached to the play button and restarted, so it replays about
    // every nine seconds. A touch on the play button resets time and postpones the wobble.
    time += delta;
    if(time >= timer) {
      if(sequenceAction.act(delta)){
        time = 0f;
        buttonPlay.addAction(sequenceAction);
        sequenceAction.restart();
      }
    }
    // Advances every action (pulses, wobble, fade, dialog transitions) before drawing.
    stage.act(delta);
    stage.draw();
  }

  @Override
  public void resize(int width, int height) {
    // true recentres the camera, so stage coordinates track the new screen size.
    stage.getViewport().update(width, height, true);
  }

  @Override
  public void resume() {
    // Runs on return from the purchase flow: if the user is now premium and the upgrade button was
    // built, the Premium label is shown and the named upgrade actor is removed from the stage.
    if (MyGame.inAppBilling.isPremiumUser()){
      if(buttonPremium != null){
        labelPremium.setVisible(true);
        for (Actor actor : stage.getActors()){
          if (actor.getName() != null) {
            if(actor.getName().equalsIgnoreCase("premium_upgrade")){
              actor.remove();
            }
          }
        }
      }
    }
  }

  @Override
  public void hide() {
    // MyGame.setScreen triggers hide(), so leaving the menu frees the stage and batch; show()
    // creates fresh ones if the menu returns.
    dispose();
  }

  @Override
  public void dispose() {
    stage.dispose();
    batch.dispose();
  }

  /**
   * MathUtils.random(int,int) is inclusive, so any of the 13 chars entries can appear. Four
   * entries contain "B" (indices 0, 2, 3, 6), so each click gives about a 4/13 chance of a B. The
   * achievement call is made on every click that leaves all 13 labels holding one.
   */
  private void addLabelListener(final Label label) {
    label.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        int index = MathUtils.random(0,chars.length-1);
        label.setText(chars[index]);
        if(allLabelcontain("B")){
          MyGame.googleServices.unlockAchievement(Achievements.ACHIEVEMENT_BBBBBBBBBBBBB);
        }
      }
    });
  }
  /**
   * Uses substring matching, so " B" counts as containing "B". Returns false at the first label
   * without s and true only if every label has it.
   */
  private boolean allLabelcontain (String s){
    for (int i = 0; i< labels.length;i++){
      if(!labels[i].getText().toString().contains(s)){
        return false;
      }
    }
    return true;
  }
  /**
   * Puts chars[i] back on each label; every button release that opens something calls it, undoing
   * any letter shuffling.
   */
  private void resetLabels(){
    for (int i = 0; i< labels.length;i++){
      labels[i].setText(chars[i]);
    }
  }
/**
 * Each of the four listeners builds the button's scaled bounds in stage coordinates as x +
 * width×(1−scale)/2 with size width×scale. For example, width 327 at scale 1.1 starts 16.35 px
 * left of x and is 359.7 px wide. The culling area only holds this rectangle for the contains test
 * and is cleared to null afterwards.
 */
private void addButtonInputListener(){

  buttonPlay.addListener(new InputListener() {
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      // Touching the play button restarts the nine-second wobble countdown.
      MenuScreen.this.time = 0f;
        buttonPlay.setCullingArea(new Rectangle(buttonPlay.getX() + buttonPlay.getWidth() * (1.0f - buttonPlay.getScaleX()) / 2, buttonPlay.getY() + buttonPlay.getHeight() * (1.0f - buttonPlay.getScaleY()) / 2,
            buttonPlay.getWidth() * buttonPlay.getScaleX(), buttonPlay.getHeight() * buttonPlay.getScaleY()));
        if (buttonPlay.getCullingArea().contains(buttonPlay.localToStageCoordinates(new Vector2(x, y)))) {
          // Stops the pulse so the pressed scale of 0.9 holds until release.
          buttonPlay.removeAction(repeatActionPlay);
          buttonPlay.setScale(0.9f);
        }
      buttonPlay.setCullingArea(null);
      // Returning true makes this listener receive the matching touchUp for this pointer.
      return true;
    }
    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
       // The removed pulse can't be re-added after removal, so a new repeat is built and stored in
       // the field for the next touchDown to remove.
       repeatActionPlay = Actions.repeat(RepeatAction.FOREVER,new SequenceAction(Actions.scaleTo(MAXSCALE, MAXSCALE, 0.75f, Interpolation.sine),
          Actions.scaleTo(1f, 1f, 0.75f, Interpolation.sine)));
      buttonPlay.addAction(repeatActionPlay);
        buttonPlay.setCullingArea(new Rectangle(buttonPlay.getX() + buttonPlay.getWidth() * (1.0f - buttonPlay.getScaleX()) / 2, buttonPlay.getY() + buttonPlay.getHeight() * (1.0f - buttonPlay.getScaleY()) / 2,
            buttonPlay.getWidth() * buttonPlay.getScaleX(), buttonPlay.getHeight() * buttonPlay.getScaleY()));
        // The scale is usually 0.9 here, so the test uses shrunken bounds: at width 327 it insets
        // about 16.35 px per side. Releasing outside resumes the pulse but opens nothing.
        if (buttonPlay.getCullingArea().contains(buttonPlay.localToStageCoordinates(new Vector2(x, y)))) {
          resetLabels();
          // Set before the dialog exists so the Back handler and outside taps can close it.
          showGameModeDialog = true;
           createGameModeDialog();
        }
      buttonPlay.setCullingArea(null);

    }
  });
  buttonSettings.addListener(new InputListener() {
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      buttonSettings.setCullingArea(new Rectangle(buttonSettings.getX() + buttonSettings.getWidth() * (1.0f - buttonSettings.getScaleX()) / 2, buttonSettings.getY() + buttonSettings.getHeight() * (1.0f - buttonSettings.getScaleY()) / 2,
          buttonSettings.getWidth() * buttonSettings.getScaleX(), buttonSettings.getHeight() * buttonSettings.getScaleY()));
      if (buttonSettings.getCullingArea().contains(buttonSettings.localToStageCoordinates(new Vector2(x, y)))) {
        buttonSettings.removeAction(repeatActionSettings);
        buttonSettings.setScale(0.9f);
      }
      buttonSettings.setCullingArea(null);
      return true;
    }
    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
       repeatActionSettings = Actions.repeat(RepeatAction.FOREVER,new SequenceAction(Actions.scaleTo(MAXSCALE, MAXSCALE, 0.75f, Interpolation.sine),
          Actions.scaleTo(1f, 1f, 0.75f, Interpolation.sine)));
      buttonSettings.addAction(repeatActionSettings);
       buttonSettings.setCullingArea(new Rectangle(buttonSettings.getX() + buttonSettings.getWidth() * (1.0f - buttonSettings.getScaleX()) / 2, buttonSettings.getY() + buttonSettings.getHeight() * (1.0f - buttonSettings.getScaleY()) / 2,
          buttonSettings.getWidth() * buttonSettings.getScaleX(), buttonSettings.getHeight() * buttonSettings.getScaleY()));
      if (buttonSettings.getCullingArea().contains(buttonSettings.localToStageCoordinates(new Vector2(x, y)))) {
        resetLabels();
        showSettingsDialog = true;
       // Builds a new settings dialog on every release inside the button.
       settingsDialog();

      }
      buttonSettings.setCullingArea(null);


    }
  });
  buttonAchievements.addListener(new InputListener() {
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        buttonAchievements.setCullingArea(new Rectangle(buttonAchievements.getX() + buttonAchievements.getWidth() * (1.0f - buttonAchievements.getScaleX()) / 2, buttonAchievements.getY() + buttonAchievements.getHeight() * (1.0f - buttonAchievements.getScaleY()) / 2,
            buttonAchievements.getWidth() * buttonAchievements.getScaleX(), buttonAchievements.getHeight() * buttonAchievements.getScaleY()));
        if (buttonAchievements.getCullingArea().contains(buttonAchievements.localToStageCoordinates(new Vector2(x, y)))) {
          buttonAchievements.removeAction(repeatActionAchievements);
          buttonAchievements.setScale(0.9f);
        }
      buttonAchievements.setCullingArea(null);
      return true;
    }
    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
       repeatActionAchievements = Actions.repeat(RepeatAction.FOREVER, new SequenceAction(Actions.scaleTo(MAXSCALE, MAXSCALE, 0.75f, Interpolation.sine),
          Actions.scaleTo(1f, 1f, 0.75f, Interpolation.sine)));
      buttonAchievements.addAction(repeatActionAchievements);
       buttonAchievements.setCullingArea(new Rectangle(buttonAchievements.getX() + buttonAchievements.getWidth() * (1.0f - buttonAchievements.getScaleX()) / 2, buttonAchievements.getY() + buttonAchievements.getHeight() * (1.0f - buttonAchievements.getScaleY()) / 2,
          buttonAchievements.getWidth() * buttonAchievements.getScaleX(), buttonAchievements.getHeight() * buttonAchievements.getScaleY()));
      if (buttonAchievements.getCullingArea().contains(buttonAchievements.localToStageCoordinates(new Vector2(x, y)))) {
        resetLabels();
        // Hands off to the platform achievements view through the googleServices bridge.
        MyGame.googleServices.showAchievements();
      }
      buttonAchievements.setCullingArea(null);


    }
  });
  buttonLeaderboard.addListener(new InputListener() {
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      buttonLeaderboard.setCullingArea(new Rectangle(buttonLeaderboard.getX() + buttonLeaderboard.getWidth() * (1.0f - buttonLeaderboard.getScaleX()) / 2, buttonLeaderboard.getY() + buttonLeaderboard.getHeight() * (1.0f - buttonLeaderboard.getScaleY()) / 2,
          buttonLeaderboard.getWidth() * buttonLeaderboard.getScaleX(), buttonLeaderboard.getHeight() * buttonLeaderboard.getScaleY()));
      if (buttonLeaderboard.getCullingArea().contains(buttonLeaderboard.localToStageCoordinates(new Vector2(x, y)))) {
        buttonLeaderboard.removeAction(repeatActionLeaderboard);
        buttonLeaderboard.setScale(0.9f);
      }
      buttonLeaderboard.setCullingArea(null);
      return true;
    }
    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
       repeatActionLeaderboard = Actions.repeat(RepeatAction.FOREVER,new SequenceAction(Actions.scaleTo(MAXSCALE, MAXSCALE, 0.75f, Interpolation.sine),
          Actions.scaleTo(1f, 1f, 0.75f, Interpolation.sine)));
      buttonLeaderboard.addAction(repeatActionLeaderboard);
      buttonLeaderboard.setCullingArea(new Rectangle(buttonLeaderboard.getX() + buttonLeaderboard.getWidth() * (1.0f - buttonLeaderboard.getScaleX()) / 2, buttonLeaderboard.getY() + buttonLeaderboard.getHeight() * (1.0f - buttonLeaderboard.getScaleY()) / 2,
          buttonLeaderboard.getWidth() * buttonLeaderboard.getScaleX(), buttonLeaderboard.getHeight() * buttonLeaderboard.getScaleY()));
      if (buttonLeaderboard.getCullingArea().contains(buttonLeaderboard.localToStageCoordinates(new Vector2(x, y)))) {
        resetLabels();
        // Hands off to the platform leaderboards view through the googleServices bridge.
        MyGame.googleServices.showLeaderboards();
      }
      buttonLeaderboard.setCullingArea(null);
    }
  });
}

  /**
   * Same bounds test as the menu buttons, but without a pulse to pause; touchUp restores scale 1
   * on every release, inside or outside.
   */
  private void addButtonPremiumListener() {


    buttonPremium.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        buttonPremium.setCullingArea(new Rectangle(buttonPremium.getX() + buttonPremium.getWidth() * (1.0f - buttonPremium.getScaleX()) / 2, buttonPremium.getY() + buttonPremium.getHeight() * (1.0f - buttonPremium.getScaleY()) / 2,
            buttonPremium.getWidth() * buttonPremium.getScaleX(), buttonPremium.getHeight() * buttonPremium.getScaleY()));
        if (buttonPremium.getCullingArea().contains(buttonPremium.localToStageCoordinates(new Vector2(x, y)))) {
          buttonPremium.setScale(0.9f);
        }
        buttonPremium.setCullingArea(null);
        return true;
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

        buttonPremium.setCullingArea(new Rectangle(buttonPremium.getX() + buttonPremium.getWidth() * (1.0f - buttonPremium.getScaleX()) / 2, buttonPremium.getY() + buttonPremium.getHeight() * (1.0f - buttonPremium.getScaleY()) / 2,
            buttonPremium.getWidth() * buttonPremium.getScaleX(), buttonPremium.getHeight() * buttonPremium.getScaleY()));
        if (buttonPremium.getCullingArea().contains(buttonPremium.localToStageCoordinates(new Vector2(x, y)))) {
          resetLabels();
          // The upgrade prompt runs in the billing layer; resume() picks up a completed purchase
          // afterwards.
          MyGame.inAppBilling.showUpgradeAlertDialog();

        }
        buttonPremium.setScale(1f);
        buttonPremium.setCullingArea(null);


      }
    });

  }

  private void settingsDialog() {

    settingsDialog = new Dialog("", windowStyle) {
    };
    settingsDialog.addListener(new EventListener() {
      @Override
      public boolean handle(Event event) {
        return false;
      }
    });

    // A modal window also receives touches outside itself, and they arrive with local coordinates
    // outside 0..width and 0..height. The listener below treats those as taps outside and closes
    // the dialog.
    settingsDialog.setModal(true);
    settingsDialog.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (x < 0 ||x > settingsDialog.getWidth() || y < 0 || y > settingsDialog.getHeight()) {
          showSettingsDialog = false;
          settingsDialog.hide();
          return true;
        }
        // Touches inside return false so the dialog's own buttons handle them normally.
        return false;
      }
    });

    // The initial caption comes from the stored sound setting.
    String soundEnabeldString = "";
    if (Assets.isSoundEnabled()) {
      soundEnabeldString = "Sound: on";
    } else {
      soundEnabeldString = "Sound: off";
    }

    final TextButton buttonSound = new TextButton(soundEnabeldString, skin, "newTextButtonStyle");
    buttonSound.addListener(new ClickListener() {
      @Override
      public void clicked (InputEvent event, float x, float y){

        //inverted boolean - enables or disables Sound
        boolean soundEnabled;
        // Reads the stored setting and writes the inverse, so a stored "on" becomes off and the
        // caption becomes "Sound: off".
        if (Assets.isSoundEnabled()) {
          soundEnabled = false;
        } else {
          soundEnabled = true;
        }
        Assets.setSoundEnabled(soundEnabled);

        //sets the correct text
        String s = "";
        if (soundEnabled) {
          s = "Sound: on";
        } else {
          s = "Sound: off";
        }
        buttonSound.setText(s);
      }
    });

    String modeEnabledString = "";
    if (Assets.isNightModeEnabled()) {
      modeEnabledString = "Mode: night";
    } else {
      modeEnabledString = "Mode: day";
    }
    final TextButton buttonMode = new TextButton(modeEnabledString, skin, "newTextButtonStyle");
    buttonMode.addListener(new ClickListener() {
      @Override
      public void clicked (InputEvent event, float x, float y){

        //inverted boolean - enables or disables night mode
        boolean nightModeEnabled;
        // Same inversion as the sound toggle, applied to the stored night-mode setting.
        if (Assets.isNightModeEnabled()) {
          nightModeEnabled = false;
        } else {
          nightModeEnabled = true;
        }
        Assets.setNightModeEnabeld(nightModeEnabled);

        //sets the correct text
        String s = "";
        if (nightModeEnabled) {
          s = "Mode: night";
        } else {
          s = "Mode: day";
        }
        buttonMode.setText(s);
      }
    });

    TextButton buttonGraphics = new TextButton("Graphics",skin,"newTextButtonStyle");
    buttonGraphics.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        // The ball dialog opens on top of this one; Back closes it first (see keyUp).
        showBallDialog = true;
         createBallGraphicsDialog();
      }
    });



    // Both the height and width come from screen width: at 1080 px that is about 140 by 777 px,
    // with 1080/54 = 20 px of padding.
    float buttonHeigth = Gdx.graphics.getWidth() / 7.7143f;
    float buttonWidth = Gdx.graphics.getWidth() / 1.39f;
    float buttonPad = Gdx.graphics.getWidth() / 54;
    settingsDialog.getContentTable().add(buttonSound).height(buttonHeigth).width(buttonWidth).pad(buttonPad).row();
    settingsDialog.getContentTable().add(buttonMode).height(buttonHeigth).width(buttonWidth).pad(buttonPad).row();
    settingsDialog.getContentTable().add(buttonGraphics).height(buttonHeigth).width(buttonWidth).pad(buttonPad).row();
    settingsDialog.setMovable(false);
    // Dialog.show adds the dialog to the stage and centres it.
    settingsDialog.show(stage);
  }

  /**
   * Builds a dialog with four rows of five ball images, one row per ball type. Tapping a row
   * stores that type and closes the dialog.
   */
  private void createBallGraphicsDialog() {
    ballDialog = new Dialog("",windowStyle);
    ballDialog.setModal(true);
    ballDialog.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      if (x < 0 ||x > ballDialog.getWidth() || y < 0 || y > ballDialog.getHeight()) {
        showBallDialog = false;
        ballDialog.hide();
        return true;
      }
      return false;
    }
    });

    // This local shadows the title table field.
    Table table = new Table();
    // Square 100 px ball images at 1080 px width, with padY 54 px and padXY 20 px.
    float ballHeight = Gdx.graphics.getWidth() / 10.8f;
    float ballWidth = Gdx.graphics.getWidth() / 10.8f;
    float padY = Gdx.graphics.getWidth() / 20f;
    float padXY = Gdx.graphics.getWidth() / 54;
    table.setBackground(skin.getDrawable("white"));

    // Touchable.enabled lets each row table take clicks on its own area, not only on its child
    // buttons.
    final Table[] rowTables = new Table[4];
    for (int i = 0; i < rowTables.length; i++){
      rowTables[i] = new Table();
      rowTables[i].padLeft(10);
      rowTables[i].padRight(10);
      rowTables[i].setTouchable(Touchable.enabled);
    }
    //set selectedBackground
    Table selectedTable = rowTables[Assets.getBallTypeIndex(Assets.getBallType())-1];
    Drawable selectedDrawable = new TextureRegionDrawable(new TextureRegion(Assets.selectedBallBackgroundDay));
     selectedTable.setBackground(selectedDrawable);

    // Twenty style names are consumed in order through count, five per row. Rows 0 and 1 repeat
    // one white image that is tinted per column; rows 2 and 3 use coloured images.
    String[] ballStyleNames = {"white_simple","white_simple","white_simple","white_simple","white_simple",
        "white_sphere","white_sphere","white_sphere","white_sphere","white_sphere",
        "blue_light","red_light","yellow_light","green_light","purple_light",
        "blue_dark","red_dark","yellow_dark","green_dark","purple_dark"};

    int count = 0;
    for (int row = 0; row < 4; row++){
      for (int i = 0;i < 5 ;i++){
        Table cellTable = new Table();
        ImageButton imageButton = new ImageButton(skin,ballStyleNames[count]);

        // Column tints run blue, red, yellow, green, purple, matching the colour order of the row
        // 2 and row 3 style names.
        if(row ==  0){
          if(i == 0){
            imageButton.getImage().setColor(Ball.SIMPLE_BLUE);
          }
          if(i == 1){
            imageButton.getImage().setColor(Ball.SIMPLE_RED);
          }
          if(i == 2){
            imageButton.getImage().setColor(Ball.SIMPLE_YELLOW);
          }
          if(i == 3){
            imageButton.getImage().setColor(Ball.SIMPLE_GREEN);
          }
          if(i == 4){
            imageButton.getImage().setColor(Ball.SIMPLE_PURPLE);
          }
          // Only row 0 uses padXY on top, which spaces the first row from the dialog edge
          // differently from the others.
          cellTable.add(imageButton).height(ballHeight).width(ballWidth).padBottom(padY/2).padTop(padXY);
          addTableRowListener(Assets.Balltype.SIMPLE,rowTables,row);
        }else if(row == 1){
          if(i == 0){
            imageButton.getImage().setColor(Ball.SPHERE_BLUE);
          }
          if(i == 1){
            imageButton.getImage().setColor(Ball.SPHERE_RED);
          }
          if(i == 2){
            imageButton.getImage().setColor(Ball.SPHERE_YELLOW);
          }
          if(i == 3){
            imageButton.getImage().setColor(Ball.SPHERE_GREEN);
          }
          if(i == 4){
            imageButton.getImage().setColor(Ball.SPHERE_PURPLE);
          }
          cellTable.add(imageButton).height(ballHeight).width(ballWidth).padBottom(padY/2).padTop(padY/2);
          addTableRowListener(Assets.Balltype.SPHERE,rowTables,row);
        }else if(row == 2){
          cellTable.add(imageButton).height(ballHeight).width(ballWidth).padBottom(padY/2).padTop(padY/2);
          addTableRowListener(Assets.Balltype.LIGHT,rowTables,row);
        }else if (row == 3){
          cellTable.add(imageButton).height(ballHeight).width(ballWidth).padBottom(padY/2).padTop(padY/2);
          addTableRowListener(Assets.Balltype.DARK,rowTables,row);
        }
        // Each ball sits in its own cell table inside its row table, and count then moves to the
        // next style name.
        rowTables[row].add(cellTable);
        count++;
      }

    }
    for (int i = 0; i < rowTables.length;i++){
      table.add(rowTables[i]).row();
    }

    // Small top and left padding: 1080/90 = 12 px.
    ballDialog.getContentTable().add(table).padLeft(Gdx.graphics.getWidth() / 90).padTop(Gdx.graphics.getWidth() / 90).row();
    ballDialog.setMovable(false);
    ballDialog.show(stage);
  }

  /**
   * On a click, every row is reset to the white background and the tapped row is highlighted. The
   * row's ball type is then stored and the dialog closes with its flag cleared.
   */
  private void addTableRowListener(final Assets.Balltype balltype,final Table[] tables,final int row) {
    tables[row].addListener(new ClickListener(){
      @Override
      public void clicked(InputEvent event, float x, float y){
        for(Table table : tables){
          Drawable whiteDrawable = new TextureRegionDrawable(new TextureRegion(Assets.white));
          table.setBackground(whiteDrawable);
        }
        Drawable selectedDrawable = new TextureRegionDrawable(new TextureRegion(Assets.selectedBallBackgroundDay));
        tables[row].setBackground(selectedDrawable);
        Assets.setBallType(balltype);
        showBallDialog = false;
        ballDialog.hide();
      }
    });
  }

  /**
   * Builds a new mode-choice dialog each time the play button is released inside its bounds.
   */
  private void createGameModeDialog() {
    gameModeDialog = new Dialog("",windowStyle);

    gameModeDialog.addListener(new EventListener() {
      @Override
      public boolean handle(Event event) {
        return false;
      }
    });

    gameModeDialog.setModal(true);
    gameModeDialog.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (x < 0 ||x > gameModeDialog.getWidth() || y < 0 || y > gameModeDialog.getHeight()) {
          showGameModeDialog = false;
          gameModeDialog.hide();
          return true;
        }
        return false;

      }
    });

    Table table = new Table();
    button_gameMode_standard = new TextButton("Standard",skin,"newTextButtonStyle");
    button_gameMode_standard.addListener(new ClickListener(){
      @Override
      public void clicked(InputEvent event, float x, float y) {
        // The mode is set before the PlayScreen is constructed. setScreen then calls this screen's
        // hide(), which disposes its stage.
        Assets.gameMode = Assets.Gamemode.STANDARD;
        game.setScreen(new PlayScreen(game));
      }
    });
     button_gameMode_shifter = new TextButton("Shifter",skin,"newTextButtonStyle");
    button_gameMode_shifter.addListener(new ClickListener(){
      @Override
      public void clicked(InputEvent event, float x, float y) {
        Assets.gameMode = Assets.Gamemode.SHIFTER;
        game.setScreen(new PlayScreen(game));
      }
    });
     button_gameMode_megashifter = new TextButton("Megashift",skin,"newTextButtonStyle");
    button_gameMode_megashifter.addListener(new ClickListener(){
      @Override
      public void clicked(InputEvent event, float x, float y) {
        Assets.gameMode = Assets.Gamemode.MEGASHIFT;
        game.setScreen(new PlayScreen(game));
      }
    });
     button_gameMode_continuous = new TextButton("Continuous",skin,"newTextButtonStyle");
    button_gameMode_continuous.addListener(new ClickListener(){
      @Override
      public void clicked(InputEvent event, float x, float y) {
        Assets.gameMode = Assets.Gamemode.CONTINUOUS;
        game.setScreen(new PlayScreen(game));
      }
    });

    // Game-mode buttons are slightly wider than the settings buttons: 1080/1.3 ≈ 831 px versus
    // about 777 px, with the same 140 px height.
    float height = Gdx.graphics.getWidth() / 7.7143f;
    float widht = Gdx.graphics.getWidth() / 1.3f;
    float buttonPad = Gdx.graphics.getWidth() / 54;
    table.add(button_gameMode_standard).height(height).width(widht).pad(buttonPad).row();
    table.add(button_gameMode_shifter).height(height).width(widht).pad(buttonPad).row();
    table.add(button_gameMode_megashifter).height(height).width(widht).pad(buttonPad).row();
    table.add(button_gameMode_continuous).height(height).width(widht).pad(buttonPad).row();

    gameModeDialog.getContentTable().add(table).row();
    gameModeDialog.setMovable(false);
    gameModeDialog.show(stage);

  }

  /**
   * Nothing is paused here; resume() re-checks premium status when the app returns.
   */
  @Override
  public void pause() {
  }

}
