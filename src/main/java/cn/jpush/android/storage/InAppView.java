/*
 * Builds a full-screen in-app message panel in code, with a colored title bar holding an icon and
 * a title, a scrolling body, and a bottom bar with two half-screen-width buttons. The static
 * initializer fills a twelve-entry string table that supplies asset paths, label texts and web
 * settings to the constructor, addImageRow and showWebPage. The constructor creates the whole view
 * tree in one pass, and missing assets only leave images blank. showWebPage later swaps the
 * scrolling body for a JavaScript-enabled WebView tied to the PushMessage callback, and destroy
 * releases that WebView.
 */
package cn.jpush.android.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.network.Logger;
import cn.jpush.android.ui.InAppWebViewClient;
import cn.jpush.android.ui.JsBridge;

import java.io.IOException;
import java.util.Random;

public final class InAppView extends LinearLayout {
    /**
     * Twelve strings set once by the static initializer: indexes 4, 5, 8 and 10 are asset paths,
     * 3, 6, 7 and 9 are label texts, 11 is the suffix of the count text, and 0, 1 and 2 are read
     * by showWebPage.
     */
    private static final String[] strings;
    private Context context;
    /**
     * Screen width in pixels; each bottom button gets half of it.
     */
    private int screenWidth;
    /**
     * Display density used to scale the body image from dp to pixels, e.g. 2.0 turns 220 x 300
     * into 440 x 600 px.
     */
    private float density;
    /**
     * Set from an asset in the constructor; stays null if opening the asset throws, and
     * addImageRow then skips its three leading images.
     */
    private Bitmap fillBitmap = null;
    private Bitmap accentBitmap = null;

    Bitmap placeholderBitmap;

    /**
     * Row of imagePattern used by addImageRow, chosen at random in the constructor before that
     * call.
     */
    private int patternIndex = 0;

    // Image layout patterns: 0 = fill bitmap, 1 = accent bitmap
    int[][] imagePattern = new int[][]{new int[]{0, 0}, new int[]{1, 1}, new int[]{0, 1}};

    private LinearLayout outerLayout;
    private LinearLayout titleBar;
    ImageView iconView;
    private TextView titleView;
    private ScrollView scrollView;
    /**
     * Vertical child of scrollView holding all body rows; showWebPage empties it and puts the
     * WebView in their place.
     */
    private LinearLayout contentLayout;
    private TextView sectionTitle;
    private LinearLayout actionLayout;
    private TextView infoView1;
    private TextView infoView2;
    private TextView infoView3;
    private TextView secondSectionTitle;
    private TextView footerText;
    private LinearLayout imageContainer;
    ImageView bodyImage;
    private LinearLayout bottomBar;
    private Button leftButton;
    private Button rightButton;
    /**
     * Null until showWebPage runs, so destroy does nothing before that.
     */
    private WebView webView;
    /**
     * Passed on to the JavaScript bridge and the WebView client created in showWebPage.
     */
    private PushMessage callback;
    Bitmap iconBitmap;

    Handler handler = new LayoutHandler(this);

    // Decodes the obfuscated string table with a rotating XOR key
    static {
        // One slot per string; pass k of the outer loop fills slot k.
        String[] decoded = new String[12];
        int index = 0;
        String encoded = "";
        // -1 marks the first pass, which the default branch stores in slot 0.
        int state = -1;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int skipDecode;
            // Strings longer than one char go to the length check first; either path reaches the
            // XOR loop before the string is stored.
            if (length <= 1) {
                skipDecode = 0;
            } else {
                skipDecode = 1;
            }
            while (true) {
                if (skipDecode == 0) {
                    int step = pos;
                    char[] buffer = chars;
                    while (true) {
                        char ch = buffer[pos];
                        int xorKey;
                        // The key cycles through five fixed values by position, so positions 0 and
                        // 5 use the same key.
                        switch (step % 5) {
                            case 0:
                                xorKey = 54;
                                break;
                            case 1:
                                xorKey = 15;
                                break;
                            case 2:
                                xorKey = 82;
                                break;
                            case 3:
                                xorKey = 16;
                                break;
                            default:
                                xorKey = 106;
                                break;
                        }
                        // XOR with the same key is its own inverse, so applying this cycle turns
                        // each char back in place.
                        buffer[pos] = (char) (xorKey ^ ch);
                        pos = step + 1;
                        // For any nonzero length the loop stops after one char and returns to the
                        // length check, so exactly one char changes per step.
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        step = pos;
                        pos = length;
                    }
                    skipDecode = 1;
                    continue;
                }
                // Once pos reaches the length every char has been transformed, and the interned
                // result is stored in the current slot.
                if (length <= pos) {
                    String value = new String(chars).intern();
                    // State k stores in slot k + 1 and then moves to state k + 1; state 10 fills
                    // slot 11, the last one.
                    switch (state) {
                        case 0:
                            decoded[index] = value;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue outer;
                        case 1:
                            decoded[index] = value;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue outer;
                        case 2:
                            decoded[index] = value;
                            index = 4;
                            encoded = "";
                            state = 3;
                            continue outer;
                        case 3:
                            decoded[index] = value;
                            index = 5;
                            encoded = "";
                            state = 4;
                            continue outer;
                        case 4:
                            decoded[index] = value;
                            index = 6;
                            encoded = "";
                            state = 5;
                            continue outer;
                        case 5:
                            decoded[index] = value;
                            index = 7;
                            encoded = "";
                            state = 6;
                            continue outer;
                        case 6:
                            decoded[index] = value;
                            index = 8;
                            encoded = "";
                            state = 7;
                            continue outer;
                        case 7:
                            decoded[index] = value;
                            index = 9;
                            encoded = "";
                            state = 8;
                            continue outer;
                        case 8:
                            decoded[index] = value;
                            index = 10;
                            encoded = "";
                            state = 9;
                            continue outer;
                        case 9:
                            decoded[index] = value;
                            index = 11;
                            encoded = "";
                            state = 10;
                            continue outer;
                        case 10:
                            decoded[index] = value;
                            // The table is published only after all twelve slots are filled.
                            strings = decoded;
                            break outer;
                        default:
                            decoded[index] = value;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue outer;
                    }
                }
                skipDecode = 0;
            }
        }
    }

    /**
     * Builds the tree from the outside in: outer frame, title bar, scroll body, then bottom bar,
     * and each parent is added before its children are filled.
     */
    public InAppView(Context context, PushMessage callback) {
        super(context, null);
        Logger.debug();
        this.context = context;
        this.callback = callback;
        this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        this.density = this.context.getResources().getDisplayMetrics().density;
        try {
            // Both loads share one try, so if the first open throws, the second bitmap is not
            // loaded and both stay null.
            this.fillBitmap = BitmapFactory.decodeStream(this.context.getAssets().open(strings[5]));
            this.accentBitmap = BitmapFactory.decodeStream(this.context.getAssets().open(strings[4]));
        } catch (IOException e) {
        }
        // nextInt(3) gives 0, 1 or 2, one of the three rows of imagePattern.
        this.patternIndex = new Random().nextInt(imagePattern.length);
        LayoutParams rootParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        this.setLayoutParams(rootParams);
        this.setOrientation(VERTICAL);
        this.setPadding(5, 5, 5, 5);
        this.outerLayout = new LinearLayout(this.context);
        this.outerLayout.setOrientation(VERTICAL);
        this.outerLayout.setGravity(Gravity.CENTER);
        this.outerLayout.setPadding(1, 1, 1, 1);
        // The gray background shows only through the 1 px padding, which draws a thin frame around
        // the children.
        this.outerLayout.setBackgroundColor(Color.rgb(117, 117, 117));
        this.addView(this.outerLayout, rootParams);
        // The title bar height and the 72 x 72 icon are raw pixels and do not scale with density.
        LayoutParams titleBarParams = new LayoutParams(LayoutParams.FILL_PARENT, 75);
        this.titleBar = new LinearLayout(this.context);
        this.titleBar.setBackgroundColor(Color.rgb(0, 160, 200));
        this.titleBar.setPadding(5, 5, 5, 5);
        this.titleBar.setOrientation(HORIZONTAL);
        this.titleBar.setGravity(Gravity.CENTER);
        this.outerLayout.addView(this.titleBar, titleBarParams);
        LayoutParams iconParams = new LayoutParams(72, 72);
        this.iconView = new ImageView(this.context);
        this.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        try {
            // If the asset is missing or cannot be decoded, the icon view stays empty.
            Bitmap iconBitmap = BitmapFactory.decodeStream(this.context.getAssets().open(strings[8]));
            if (iconBitmap != null) {
                this.iconView.setImageBitmap(iconBitmap);
            }
        } catch (IOException e) {
        }
        this.titleBar.addView(this.iconView, iconParams);
        LayoutParams titleParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        this.titleView = new TextView(this.context);
        this.titleView.setMaxEms(10);
        this.titleView.setMaxLines(1);
        this.titleView.setSingleLine(true);
        this.titleView.setTextColor(Color.BLACK);
        this.titleView.setPadding(15, 0, 0, 0);
        this.titleView.setTextSize(20);
        this.titleBar.addView(this.titleView, titleParams);
        LayoutParams scrollParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        this.scrollView = new ScrollView(this.context);
        // Weight 1 lets the scroll body take all the height left between the title bar above and
        // the bottom bar added later.
        scrollParams.weight = 1;
        this.outerLayout.addView(this.scrollView, scrollParams);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        this.contentLayout = new LinearLayout(this.context);
        this.contentLayout.setOrientation(VERTICAL);
        this.scrollView.addView(this.contentLayout, layoutParams);
        // The 1 px top margin leaves a thin gap above each header; the same params object is
        // reused for the second header.
        LayoutParams sectionParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        sectionParams.setMargins(0, 1, 0, 0);
        this.sectionTitle = new TextView(this.context);
        this.sectionTitle.setPadding(20, 5, 0, 5);
        this.sectionTitle.setBackgroundColor(Color.rgb(229, 229, 229));
        this.sectionTitle.setText(strings[7]);
        this.sectionTitle.setTextColor(Color.BLACK);
        this.sectionTitle.setTextSize(15);
        this.contentLayout.addView(this.sectionTitle, sectionParams);
        LayoutParams contentRowParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        contentRowParams.setMargins(0, 1, 0, 0);
        // Horizontal row: labelColumn has weight 1 and takes the leftover width, while
        // actionLayout keeps its own width plus 100 px right padding.
        LinearLayout contentRow = new LinearLayout(this.context);
        contentRow.setBackgroundColor(Color.rgb(247, 248, 249));
        contentRow.setGravity(Gravity.CENTER);
        this.contentLayout.addView(contentRow, contentRowParams);
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LayoutParams flexParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        flexParams.weight = 1;
        LinearLayout labelColumn = new LinearLayout(this.context);
        labelColumn.setOrientation(VERTICAL);
        contentRow.addView(labelColumn, flexParams);
        // The three info texts are never given text in this class and start empty.
        this.infoView1 = new TextView(this.context);
        this.infoView1.setPadding(20, 10, 5, 5);
        this.infoView1.setTextColor(Color.BLACK);
        this.infoView1.setTextSize(12);
        labelColumn.addView(this.infoView1, labelParams);
        this.infoView2 = new TextView(this.context);
        this.infoView2.setPadding(20, 5, 5, 5);
        this.infoView2.setTextColor(Color.BLACK);
        this.infoView2.setTextSize(12);
        labelColumn.addView(this.infoView2, labelParams);
        this.infoView3 = new TextView(this.context);
        this.infoView3.setPadding(20, 5, 5, 10);
        this.infoView3.setTextColor(Color.BLACK);
        this.infoView3.setTextSize(12);
        labelColumn.addView(this.infoView3, labelParams);
        LayoutParams actionParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        flexParams.weight = 1;
        this.actionLayout = new LinearLayout(this.context);
        this.actionLayout.setOrientation(VERTICAL);
        this.actionLayout.setGravity(Gravity.CENTER);
        this.actionLayout.setPadding(0, 0, 100, 0);
        contentRow.addView(this.actionLayout, actionParams);
        // Must run after the bitmaps and patternIndex are set above, because addImageRow reads all
        // three.
        this.addImageRow(this.actionLayout);
        this.secondSectionTitle = new TextView(this.context);
        this.secondSectionTitle.setBackgroundColor(Color.rgb(229, 229, 229));
        this.sectionTitle.setTextSize(15);
        this.secondSectionTitle.setPadding(20, 5, 5, 5);
        this.secondSectionTitle.setTextColor(Color.BLACK);
        this.secondSectionTitle.setText(strings[6]);
        this.contentLayout.addView(this.secondSectionTitle, sectionParams);
        LayoutParams footerParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        footerParams.setMargins(0, 1, 0, 0);
        this.footerText = new TextView(this.context);
        this.footerText.setBackgroundColor(Color.rgb(247, 248, 249));
        this.footerText.setTextSize(12);
        this.footerText.setPadding(20, 20, 20, 20);
        this.footerText.setTextColor(Color.BLACK);
        this.contentLayout.addView(this.footerText, footerParams);
        LayoutParams imageParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        this.imageContainer = new LinearLayout(this.context);
        this.imageContainer.setOrientation(VERTICAL);
        this.imageContainer.setGravity(Gravity.CENTER);
        this.imageContainer.setPadding(0, 20, 0, 0);
        this.contentLayout.addView(this.imageContainer, imageParams);
        // Size is given in dp times density, unlike the raw-pixel sizes used elsewhere.
        LayoutParams bodyImageParams = new LayoutParams((int) (220 * this.density), (int) (300 * this.density));
        this.bodyImage = new ImageView(this.context);
        this.bodyImage.setScaleType(ImageView.ScaleType.FIT_XY);
        try {
            // As with the icon, a failed or undecodable asset leaves the body image blank.
            Bitmap imageBitmap = BitmapFactory.decodeStream(this.context.getAssets().open(strings[10]));
            if (imageBitmap != null) {
                this.bodyImage.setImageBitmap(imageBitmap);
            }
        } catch (IOException e2) {
        }
        this.imageContainer.addView(this.bodyImage, bodyImageParams);
        LayoutParams bottomBarParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        this.bottomBar = new LinearLayout(this.context);
        this.bottomBar.setBackgroundColor(Color.rgb(0, 160, 200));
        this.bottomBar.setPadding(5, 5, 5, 5);
        this.bottomBar.setOrientation(HORIZONTAL);
        this.bottomBar.setGravity(Gravity.CENTER);
        this.outerLayout.addView(this.bottomBar, bottomBarParams);
        // Integer half of the screen width, e.g. 1080 px gives 540 px per button; both buttons
        // share one params object.
        int buttonWidth = this.screenWidth / 2;
        LayoutParams buttonParams = new LayoutParams(buttonWidth, LayoutParams.WRAP_CONTENT);
        this.leftButton = new Button(this.context);
        this.leftButton.setText(strings[9]);
        this.bottomBar.addView(this.leftButton, buttonParams);
        this.rightButton = new Button(this.context);
        this.rightButton.setText(strings[3]);
        this.bottomBar.addView(this.rightButton, buttonParams);
    }

    /**
     * Adds a centered horizontal row of small images to parent, followed by a count text. The row
     * gets three fill images when fillBitmap loaded, then two images picked by the imagePattern
     * row: 0 selects the fill bitmap and 1 the accent bitmap. For example, with patternIndex 2,
     * row {0, 1} gives four fill images and one accent image. A null bitmap leaves its ImageView
     * empty but still adds it.
     */
    private void addImageRow(LinearLayout parent) {
        LayoutParams wrapParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout rowLayout = new LinearLayout(context);
        rowLayout.setOrientation(HORIZONTAL);
        rowLayout.setGravity(Gravity.CENTER);
        parent.addView(rowLayout, wrapParams);

        if (fillBitmap != null) {
            for (int i = 0; i < 3; i++) {
                ImageView img = new ImageView(context);
                img.setImageBitmap(fillBitmap);
                rowLayout.addView(img, wrapParams);
            }
        }
        int[] pattern = imagePattern[patternIndex];
        if (pattern.length == 2) {
            ImageView img1 = new ImageView(context);
            img1.setImageBitmap(pattern[0] == 0 ? fillBitmap : accentBitmap);
            rowLayout.addView(img1, wrapParams);
            ImageView img2 = new ImageView(context);
            img2.setImageBitmap(pattern[1] == 0 ? fillBitmap : accentBitmap);
            rowLayout.addView(img2, wrapParams);
        } else {
            for (int i = 0; i < 2; i++) {
                ImageView img = new ImageView(context);
                img.setImageBitmap(accentBitmap);
                rowLayout.addView(img, wrapParams);
            }
        }
        Random random = new Random();
        TextView countText = new TextView(context);
        countText.setPadding(10, 5, 5, 5);
        countText.setTextSize(15);
        // nextInt(2000) yields 0 to 1999, so the number shown is 200 to 2199 and changes with
        // every new view, followed by strings[11].
        countText.setText(String.valueOf(random.nextInt(2000) + 200) + strings[11]);
        parent.addView(countText, wrapParams);
    }

    /**
     * Releases the WebView only if showWebPage created one; otherwise nothing happens.
     */
    public final void destroy() {
        if (this.webView != null) {
            this.webView.destroy();
        }
    }

    /**
     * The constructor always creates rightButton, so the listener is attached; a later call
     * replaces the earlier listener.
     */
    public final void setRightClickListener(View.OnClickListener listener) {
        if (this.rightButton != null) {
            this.rightButton.setOnClickListener(listener);
        }
    }

    /**
     * Turns the panel into a web view of url str. It hides the title bar, removes every body row
     * from contentLayout, adds a new WebView that loads the url, and leaves only the right button
     * visible. It does nothing if contentLayout is null.
     */
    public final void showWebPage(String str, boolean leftBtnHide, boolean rightBtnHide) {
        new StringBuilder(strings[2]).append(str).toString();
        Logger.debug();
        if (this.contentLayout != null) {
            this.titleBar.setVisibility(GONE);
            this.contentLayout.removeAllViews();
            LayoutParams webParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            // Weight 1 lets the WebView fill the vertical body.
            webParams.weight = 1;
            this.webView = new WebView(this.context);
            this.webView.clearCache(true);
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.getSettings().setDefaultTextEncodingName(strings[1]);
            this.webView.getSettings().setSupportZoom(true);
            // Mode 2 is WebSettings.LOAD_NO_CACHE, which together with clearCache(true) makes each
            // load fetch fresh content.
            this.webView.getSettings().setCacheMode(2);
            // Page scripts reach the JsBridge under the name strings[0], and both the bridge and
            // the client report through the same callback.
            this.webView.addJavascriptInterface(new JsBridge(this.context, callback), strings[0]);
            this.webView.setWebViewClient(new InAppWebViewClient(callback));
            this.webView.loadUrl(str);
            this.webView.requestFocus();
            this.contentLayout.addView(this.webView, webParams);
            this.leftButton.setVisibility(GONE);
            this.rightButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Delegates unchanged, so layout and measuring behave as in LinearLayout.
     */
    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
