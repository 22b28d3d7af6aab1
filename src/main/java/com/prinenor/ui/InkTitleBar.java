/*
 * Builds a sideways-scrolling toolbar of compound buttons for a page editor and keeps their
 * checked and enabled states in step with the editor. The constructor inflates the button row,
 * nests it in a scroll view and routes every button to onClick. onClick turns each press into
 * calls on the panel's listener and opens bubble panels for colour, line width and grid. The
 * callbacks onModeChanged, onHistoryChanged and onGridTypeSelected carry state back into the
 * buttons. savedMode and modeBeforeRubber are shared between branches so that leaving the
 * screenshot or rubber mode can restore an earlier mode.
 */
package com.prinenor.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ixridex.tinystudy.R;
import com.prinenor.BasePanel;
import com.prinenor.ViewController;
import com.widget.BubbleDialog;
import com.widget.ICompoundButton;

import java.io.File;

/**
 * 标题栏
 */
public final class InkTitleBar
  extends BasePanel
  implements View.OnClickListener, View.OnTouchListener, OnGridTypeListener
{
  protected PasteButtonHandler pasteHandler;
  /**
   * Created in the constructor; onLayout posts an empty message to it whenever the bar's bounds
   * change.
   */
  protected LayoutWidthHandler handler;
  protected Message message;
  /**
   * The running clipboard watcher; it stops once this is null.
   */
  protected ClipboardWatcher watcher;
  /**
   * Holds the whole button row; a touch-down on it triggers a commit, and onReset scrolls it back
   * to the left edge.
   */
  private HorizontalScrollView scrollView;

  public InkTitleBar(Context context)
  {
    super(context);
    Resources localResources = getResources();
    // The background bitmap is tiled in both directions so that it fills the bar at any size.
    Bitmap localBitmap = BitmapFactory.decodeResource(localResources, R.drawable.a0_titlebar_back);
    BitmapDrawable localBitmapDrawable = new BitmapDrawable(localBitmap);
    localBitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    setBackgroundDrawable(localBitmapDrawable);
    LayoutInflater localLayoutInflater = (LayoutInflater)context.getSystemService("layout_inflater");
    // Inflating with a null root ignores the layout parameters of the XML root; the view is sized
    // by the MATCH_PARENT values given when it is added below.
    this.contentView = localLayoutInflater.inflate(R.layout.a0_titlebar, null);
    // A HorizontalScrollView takes only one direct child, so the inflated row is wrapped in a
    // LinearLayout; a row wider than the screen can then be scrolled sideways.
    this.scrollView = new HorizontalScrollView(context);
    this.scrollView.setOnTouchListener(this);
    addView(this.scrollView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    LinearLayout localLinearLayout = new LinearLayout(context);
    localLinearLayout.addView(this.contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    this.scrollView.addView(localLinearLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    // Every button shares one click handler, and onClick tells them apart by view id.
    findViewById(R.id.a0_add_page).setOnClickListener(this);
    findViewById(R.id.a0_screenshot).setOnClickListener(this);
    findViewById(R.id.a0_paste).setOnClickListener(this);
    findViewById(R.id.a0_undo).setOnClickListener(this);
    findViewById(R.id.a0_redo).setOnClickListener(this);
    findViewById(R.id.a0_enter_move).setOnClickListener(this);
    findViewById(R.id.a0_enter_write).setOnClickListener(this);
    findViewById(R.id.a0_rubber).setOnClickListener(this);
    findViewById(R.id.a0_clear).setOnClickListener(this);
    findViewById(R.id.a0_line_color).setOnClickListener(this);
    findViewById(R.id.a0_line_width).setOnClickListener(this);
    findViewById(R.id.a0_zoom_out).setOnClickListener(this);
    findViewById(R.id.a0_zoom_in).setOnClickListener(this);
    findViewById(R.id.a0_grid).setOnClickListener(this);
    findViewById(R.id.a0_save).setOnClickListener(this);
    // Undo and redo stay disabled until onHistoryChanged reports history.
    findViewById(R.id.a0_undo).setEnabled(false);
    findViewById(R.id.a0_redo).setEnabled(false);
    // listFiles returns null when the path is missing or is not a directory, so paste is enabled
    // only for an existing "paste" directory with at least one entry.
    File localFile = getContext().getFileStreamPath("paste");
    findViewById(R.id.a0_paste)
      .setEnabled((localFile.listFiles() != null) && (localFile.listFiles().length > 0));
    ((ICompoundButton)findViewById(R.id.a0_grid)).setChecked(false);
    // Zoom out starts disabled; the zoom out branch of onClick re-enables it only while the zoom
    // stays above 1.0.
    findViewById(R.id.a0_zoom_out).setEnabled(false);
    ((ICompoundButton)findViewById(R.id.a0_screenshot)).setCaption(context.getResources().getString(R.string.a0_screenshot));
    ((ICompoundButton)findViewById(R.id.a0_paste)).setCaption(context.getResources().getString(R.string.a0_paste));
    ((ICompoundButton)findViewById(R.id.a0_undo)).setCaption(context.getResources().getString(R.string.a0_undo));
    ((ICompoundButton)findViewById(R.id.a0_redo)).setCaption(context.getResources().getString(R.string.a0_redo));
    ((ICompoundButton)findViewById(R.id.a0_enter_move)).setCaption(context.getResources().getString(R.string.a0_move));
    ((ICompoundButton)findViewById(R.id.a0_enter_write)).setCaption(context.getResources().getString(R.string.a0_write));
    ((ICompoundButton)findViewById(R.id.a0_rubber)).setCaption(context.getResources().getString(R.string.a0_rubber));
    ((ICompoundButton)findViewById(R.id.a0_clear)).setCaption(context.getResources().getString(R.string.a0_clear));
    ((ICompoundButton)findViewById(R.id.a0_line_color)).setCaption(context.getResources().getString(R.string.a0_line_color));
    ((ICompoundButton)findViewById(R.id.a0_line_width)).setCaption(context.getResources().getString(R.string.a0_line_width));
    ((ICompoundButton)findViewById(R.id.a0_zoom_out)).setCaption(context.getResources().getString(R.string.a0_zoom_out));
    ((ICompoundButton)findViewById(R.id.a0_zoom_in)).setCaption(context.getResources().getString(R.string.a0_zoom_in));
    ((ICompoundButton)findViewById(R.id.a0_grid)).setCaption(context.getResources().getString(R.string.a0_grid));
    // Created last, once the view tree exists, because onLayout sends messages to it.
    this.handler = new LayoutWidthHandler(this);
  }

  /**
   * Each call resets the zoom buttons, replaces pasteHandler and message, and starts another
   * ClipboardWatcher.
   */
  @Override
  public final void bind(ViewController paramViewController, String paramString1, String paramString2)
  {
    super.bind(paramViewController, paramString1, paramString2);
    findViewById(R.id.a0_zoom_out).setEnabled(false);
    findViewById(R.id.a0_zoom_in).setEnabled(true);
    // The legacy android.text.ClipboardManager from the "clipboard" system service is handed to
    // the new watcher.
    ClipboardManager localClipboardManager = (ClipboardManager)getContext().getSystemService("clipboard");
    this.pasteHandler = new PasteButtonHandler(this);
    this.message = new Message();
    this.watcher = new ClipboardWatcher(this, localClipboardManager);
    this.watcher.start();
  }

  /**
   * Hides the bar, closes its bubble and stops the clipboard watcher.
   */
  public final void hide()
  {
    // The open bubble is closed before the watcher reference is cleared and the bar is hidden.
    dismissDialog();
    this.watcher = null;
    setVisibility(View.GONE);
  }

  /**
   * Touches on the page are held back while a bubble is open.
   */
  public final boolean isTouchLocked()
  {
    // dialog is the last bubble opened by onClick; a bubble that has been dismissed stays
    // referenced but reports isShowing as false, so it no longer locks touches.
    return (this.dialog != null) && (this.dialog.isShowing());
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // Returning false lets the scroll view still receive the touch and scroll.
    if ((paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) && (this.listener != null))
      this.listener.commit();
    return false;
  }

  @Override
  public final void onGridTypeSelected(int gridMode)
  {
    // The grid mode goes to the listener first; the grid button is then checked for any value
    // except -1.
    this.listener.setGridMode(gridMode);
    ((ICompoundButton)findViewById(R.id.a0_grid)).setChecked(gridMode != -1);
  }

  @Override
  public final void onModeChanged(int paramInt)
  {
    // Mode 1 checks only the write button, 0 only move, 2 only rubber and 3 only screenshot; 4
    // unchecks all four; 10 just enables paste and leaves the checks alone; any other value
    // changes nothing.
    if (paramInt == 1)
    {
      ((ICompoundButton)findViewById(R.id.a0_screenshot)).setChecked(false);
      ((ICompoundButton)findViewById(R.id.a0_rubber)).setChecked(false);
      ((ICompoundButton)findViewById(R.id.a0_enter_move)).setChecked(false);
      ((ICompoundButton)findViewById(R.id.a0_enter_write)).setChecked(true);
    }
    else if (paramInt == 4)
    {
      ((ICompoundButton)findViewById(R.id.a0_screenshot)).setChecked(false);
      ((ICompoundButton)findViewById(R.id.a0_enter_move)).setChecked(false);
      ((ICompoundButton)findViewById(R.id.a0_enter_write)).setChecked(false);
      ((ICompoundButton)findViewById(R.id.a0_rubber)).setChecked(false);
    }
    else if (paramInt == 10)
    {
      findViewById(R.id.a0_paste).setEnabled(true);
    }
    else if (paramInt == 0)
    {
      ((ICompoundButton)findViewById(R.id.a0_rubber)).setChecked(false);
      ((ICompoundButton)findViewById(R.id.a0_screenshot)).setChecked(false);
      ((ICompoundButton)findViewById(R.id.a0_enter_move)).setChecked(true);
      ((ICompoundButton)findViewById(R.id.a0_enter_write)).setChecked(false);
    }
    else if (paramInt == 2)
    {
      ((ICompoundButton)findViewById(R.id.a0_rubber)).setChecked(true);
      ((ICompoundButton)findViewById(R.id.a0_screenshot)).setChecked(false);
      ((ICompoundButton)findViewById(R.id.a0_enter_move)).setChecked(false);
      ((ICompoundButton)findViewById(R.id.a0_enter_write)).setChecked(false);
    }
    else if (paramInt == 3)
    {
      ((ICompoundButton)findViewById(R.id.a0_rubber)).setChecked(false);
      ((ICompoundButton)findViewById(R.id.a0_screenshot)).setChecked(true);
      ((ICompoundButton)findViewById(R.id.a0_enter_move)).setChecked(false);
      ((ICompoundButton)findViewById(R.id.a0_enter_write)).setChecked(false);
    }
  }

  @Override
  public final void onHistoryChanged(int flags)
  {
    // Only the exact values count: 1 enables undo, 2 enables redo, 3 enables both; anything else,
    // such as 0 or 7, disables both.
    findViewById(R.id.a0_undo).setEnabled((flags == 1) || (flags == 3));
    findViewById(R.id.a0_redo).setEnabled((flags == 2) || (flags == 3));
  }

  @Override
  protected final void onReset()
  {
    ((ICompoundButton)findViewById(R.id.a0_screenshot)).setChecked(false);
    // Uses the same directory test as the constructor, so paste follows whatever the "paste"
    // directory now holds.
    File localFile = getContext().getFileStreamPath("paste");
    findViewById(R.id.a0_paste)
      .setEnabled((localFile.listFiles() != null) && (localFile.listFiles().length > 0));
    findViewById(R.id.a0_undo).setEnabled(false);
    findViewById(R.id.a0_redo).setEnabled(false);
    findViewById(R.id.a0_zoom_out).setEnabled(false);
    findViewById(R.id.a0_zoom_in).setEnabled(true);
    ((ICompoundButton)findViewById(R.id.a0_enter_move)).setChecked(false);
    ((ICompoundButton)findViewById(R.id.a0_enter_write)).setChecked(false);
    ((ICompoundButton)findViewById(R.id.a0_rubber)).setChecked(false);
    ((ICompoundButton)findViewById(R.id.a0_grid)).setChecked(false);
    // Scrolls back to the left so the first buttons are visible again after a reset.
    this.scrollView.scrollTo(0, 0);
  }

  @Override
  protected final void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
    // The flag is true only when the bar's size or position changed; the message is handled later
    // on the handler's looper, after this layout pass has returned.
    if (paramBoolean)
    {
      this.handler.sendMessage(this.handler.obtainMessage());
    }
  }

  @Override
  public final void onClick(View paramView)
  {
    // Read once before any branch changes the mode, so the rubber and paste branches see the mode
    // as it was at the moment of the click.
    int mode = this.listener.getMode();
    int id = paramView.getId();
    if (id == R.id.a0_add_page)
    {
      ((ICompoundButton)paramView).setChecked(false);
      // The add page button works as a push button: it is unchecked at once and sends tool 200 to
      // the listener.
      this.listener.setTool(200);
    }
    else if (id == R.id.a0_screenshot)
    {
      // The screenshot button toggles. Example: in mode 1 the first click stores savedMode 1 and
      // sets mode 3, and the next click restores mode 1. If the mode is none of 0, 1 or 2,
      // savedMode keeps its earlier value.
      if (this.listener.getMode() != 3)
      {
        // remember the drawing mode to return to when the screenshot ends
        if ((mode == 1) || (mode == 2) || (mode == 0))
          this.savedMode = this.listener.getMode();
        this.listener.setMode(3);
      }
      else
      {
        this.listener.setMode(this.savedMode);
        ((ICompoundButton)findViewById(R.id.a0_screenshot)).setChecked(false);
      }
    }
    else if (id == R.id.a0_paste)
    {
      ((ICompoundButton)findViewById(R.id.a0_paste)).setChecked(false);
      // If the path is missing, this returns before the listener call at the end, so no commit
      // happens for this click.
      if (!getContext().getFileStreamPath("paste").exists())
        return;
      // The current drawing mode is kept in savedMode before the listener's paste runs.
      if ((mode == 1) || (mode == 2) || (mode == 0))
        this.savedMode = mode;
      this.listener.paste();
      ((ICompoundButton)findViewById(R.id.a0_paste)).setChecked(false);
    }
    else if (id == R.id.a0_undo)
    {
      ((ICompoundButton)findViewById(R.id.a0_undo)).setChecked(false);
      // true asks the listener to undo; the redo branch passes false.
      this.listener.undoOrRedo(true);
    }
    else if (id == R.id.a0_redo)
    {
      ((ICompoundButton)findViewById(R.id.a0_redo)).setChecked(false);
      this.listener.undoOrRedo(false);
    }
    else if (id == R.id.a0_enter_move)
    {
      // savedMode is set to move as well, so a later screenshot exit or rubber step works from
      // move mode.
      this.savedMode = 0;
      this.listener.setMode(0);
      ((ICompoundButton)findViewById(R.id.a0_enter_write)).setChecked(false);
      ((ICompoundButton)findViewById(R.id.a0_enter_move)).setChecked(true);
    }
    else if (id == R.id.a0_enter_write)
    {
      // Only a change of mode calls the listener; the write button is checked in either case, so a
      // second click cannot uncheck it.
      if (this.listener.getMode() != 1)
      {
        this.savedMode = 1;
        this.listener.setMode(1);
        ((ICompoundButton)findViewById(R.id.a0_enter_move)).setChecked(false);
      }
      ((ICompoundButton)findViewById(R.id.a0_enter_write)).setChecked(true);
    }
    else if (id == R.id.a0_rubber)
    {
      // The rubber button toggles. Example: from mode 1, modeBeforeRubber becomes 1, savedMode 2
      // and the mode 2; the next click sets mode 1 again, while savedMode stays 2.
      if (mode != 2)
      {
        // remember the mode to restore when the rubber is switched off
        this.modeBeforeRubber = mode;
        this.savedMode = 2;
        this.listener.setMode(2);
      }
      else
      {
        this.listener.setMode(this.modeBeforeRubber);
        ((ICompoundButton)findViewById(R.id.a0_rubber)).setChecked(false);
      }
    }
    else if (id == R.id.a0_clear)
    {
      // The clear button asks the listener to reset and is unchecked at once.
      this.listener.reset();
      ((ICompoundButton)findViewById(R.id.a0_clear)).setChecked(false);
    }
    else if (id == R.id.a0_line_color)
    {
      ((ICompoundButton)findViewById(R.id.a0_line_color)).setChecked(false);
      this.listener.refresh();
      ((ICompoundButton)findViewById(R.id.a0_screenshot)).setChecked(false);
      // Choosing a colour always switches to write mode. Both saved modes become 1, so leaving
      // the rubber or the screenshot also returns to write.
      this.listener.setMode(1);
      this.modeBeforeRubber = 1;
      this.savedMode = 1;
      // The bubble is anchored to the button's rectangle on screen. Example: a button at (120, 8)
      // that is 48 by 40 gives Rect(120, 8, 168, 48).
      int[] arrayOfInt = new int[2];
      paramView.getLocationOnScreen(arrayOfInt);
      // The palette opens on the listener's current colour and reports the chosen colour back to
      // this bar.
      ColorPaletteView localColorPaletteView = new ColorPaletteView(getContext(), this.listener.getColor());
      localColorPaletteView.loadDrawables();
      localColorPaletteView.setOnColorSelectedListener(this);
      Rect localRect = new Rect(arrayOfInt[0], arrayOfInt[1], arrayOfInt[0] + paramView.getWidth(), arrayOfInt[1] + paramView.getHeight());
      this.dialog = new BubbleDialog(getContext(), localRect, localColorPaletteView);
      this.dialog.show();
    }
    else if (id == R.id.a0_line_width)
    {
      ((ICompoundButton)findViewById(R.id.a0_line_width)).setChecked(false);
      this.listener.refresh();
      ((ICompoundButton)findViewById(R.id.a0_screenshot)).setChecked(false);
      // A savedMode of 2 stays 2; any other value, 0 or 3 included, becomes 1, so opening the
      // width panel from move mode switches to write.
      this.savedMode = this.savedMode != 2 ? 1 : 2;
      this.listener.setMode(this.savedMode);
      int[] arrayOfInt = new int[2];
      paramView.getLocationOnScreen(arrayOfInt);
      // Write mode edits the pen size and every other mode edits the rubber size; both are
      // truncated to int.
      int size = this.listener.getMode() == 1 ? (int)this.listener.getSize() : (int)this.listener.getRubberSize();
      // The panel gets the mode that is now in effect and the size already cut to an int, so a pen
      // size of 4.7 arrives as 4.
      LineWidthPanel localLineWidthPanel = new LineWidthPanel(getContext(), this.listener.getMode(), size);
      localLineWidthPanel.loadDrawables();
      localLineWidthPanel.setListener(this);
      Rect localRect = new Rect(arrayOfInt[0], arrayOfInt[1], arrayOfInt[0] + paramView.getWidth(), arrayOfInt[1] + paramView.getHeight());
      this.dialog = new BubbleDialog(getContext(), localRect, localLineWidthPanel);
      this.dialog.show();
    }
    else if (id == R.id.a0_zoom_out)
    {
      // Each click lowers the zoom by 0.2; zoom out then stays enabled only while the zoom the
      // listener reports is above 1.0, so a reported 1.0 disables it.
      this.listener.setZoom(this.listener.getZoom() - 0.2F);
      ((ICompoundButton)findViewById(R.id.a0_zoom_out)).setChecked(false);
      findViewById(R.id.a0_zoom_out).setEnabled(this.listener.getZoom() > 1.0F);
      findViewById(R.id.a0_zoom_in).setEnabled(true);
    }
    else if (id == R.id.a0_zoom_in)
    {
      // Each click raises the zoom by 0.2; zoom in stays enabled while the zoom the listener
      // reports does not exceed getMaxZoom.
      this.listener.setZoom(this.listener.getZoom() + 0.2F);
      ((ICompoundButton)findViewById(R.id.a0_zoom_in)).setChecked(false);
      findViewById(R.id.a0_zoom_in).setEnabled(this.listener.getZoom() <= this.listener.getMaxZoom());
      findViewById(R.id.a0_zoom_out).setEnabled(true);
    }
    else if (id == R.id.a0_grid)
    {
      int[] arrayOfInt = new int[2];
      paramView.getLocationOnScreen(arrayOfInt);
      // The panel reads the grid state from the editor's listener, and its own listener field
      // points to this bar, so a choice comes back through onGridTypeSelected.
      GridTypePanel localGridTypePanel = new GridTypePanel(getContext(), this.listener);
      localGridTypePanel.loadDrawables();
      localGridTypePanel.listener = this;
      Rect localRect = new Rect(arrayOfInt[0], arrayOfInt[1], arrayOfInt[0] + paramView.getWidth(), arrayOfInt[1] + paramView.getHeight());
      this.dialog = new BubbleDialog(getContext(), localRect, localGridTypePanel);
      this.dialog.show();
      ((ICompoundButton)findViewById(R.id.a0_grid)).setChecked(this.listener.getGridMode() != -1);
    }
    else if (id == R.id.a0_save)
    {
      ((ICompoundButton)findViewById(R.id.a0_save)).setChecked(false);
      // The save button passes the panel's subtitle to the listener's save call.
      this.listener.save(this.subtitle);
    }
    // Every click that reaches this point ends with a commit; only the paste branch's early return
    // skips it.
    this.listener.commit();
  }
}
