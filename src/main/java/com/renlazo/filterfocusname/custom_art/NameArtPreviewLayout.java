/*
 * Draws a square preview of a named art piece by stacking a background canvas, a touch-paint
 * layer, a sticker and text layer with a logo, and an overlay inside one RelativeLayout. The
 * view's side comes from the width measure spec. A layout pass that is either changed or flagged
 * by updateNameArt starts a load, and until that load completes dispatchDraw paints a scaled
 * placeholder instead of the layers. The load task fetches the art data by name and scales its
 * dimensions to the view side. It then hands the background, the stickers and texts, and the touch
 * data to their layers and redraws them.
 */
package com.renlazo.filterfocusname.custom_art;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renlazo.filterfocusname.R;
import com.renlazo.filterfocusname.store_data.Art;
import com.renlazo.filterfocusname.store_data.DataUtil;
import com.renlazo.filterfocusname.store_data.NameArtClass;

import app.crop.PaintView;
import app.crop.StickerCanvasView;

import app.util.BitmapLoader;
import app.util.ImageUtils;

import widget.OverlayView;

public class NameArtPreviewLayout extends LinearLayout{


    /**
     * Filled with the display size in the constructor. Only its width is used, as the starting
     * viewSize before the first measure.
     */
    private final Point screenSize;
    private String name="";
    private String[] texts;
    /**
     * Side length in pixels of the square content. It is reset from the width spec in every
     * onMeasure and is used both for the child's layout box and for the art scale.
     */
    int viewSize;
    private NameArtClass artData;

    StickerCanvasView backgroundView;
    StickerCanvasView logoView;
    PaintView touchView;
    public OverlayView overlay;
    /**
     * Set by updateNameArt so that the next onLayout starts a load even when the bounds did not
     * change.
     */
    private boolean pendingLayout=false;
    private ArtLoadTask loadTask;

    /**
     * While true, dispatchDraw skips the child layers. It is set in startLoad and cleared only at
     * the end of ArtLoadTask.onPostExecute, after the layers have received their data.
     */
    private boolean loading;

    private final Bitmap placeholder;

    static int logoTag=1,touchTag=3,bgTag=4;


    public NameArtPreviewLayout(Context context, AttributeSet attributeSet) {
        super(context,attributeSet);


        screenSize=new Point();
        ((WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE
        )).getDefaultDisplay().getSize(screenSize);
        placeholder= BitmapLoader.loadBitmap(getContext(), R.drawable.shape9);

        ImageUtils.dpToPx(getContext(),12f);
        viewSize=screenSize.x;

        ViewGroup.LayoutParams lp=new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout rl=new RelativeLayout(context);
        rl.setLayoutParams(lp);
        logoView =new StickerCanvasView(context);
        logoView.setPrintLogo(true);
        logoView.setTag(logoTag);

        logoView.setTouchEnabled(false);

        backgroundView =new StickerCanvasView(context);
        backgroundView.setTag(bgTag);
        backgroundView.setBackgroundClass(true);
        // Children are added in drawing order: background lowest, then touch paint, then the logo
        // layer with stickers and texts, and the overlay on top.
        rl.addView(backgroundView);

        touchView=new PaintView(context);
        touchView.setTag(touchTag);

        rl.addView(touchView);

        rl.addView(logoView);


        // A white fill is set only when the new background canvas reports no background of its
        // own.
        if(!backgroundView.hasBackground())
            backgroundView.setBackgroundColor(Color.WHITE);


        overlay=new OverlayView(context);


        rl.addView(overlay);

        addView(rl);


    }

    /**
     * A width below 1 means the view has not been measured, so the method re-posts itself every 50
     * ms until it has. After that it turns on the placeholder and starts a fresh task, keeping the
     * reference so that updateNameArt can cancel it.
     */
    private void startLoad() {
        int MINIMUM_SIZE=1;
        if(getMeasuredWidth()<MINIMUM_SIZE)
        {
            // not measured yet, retry shortly
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    startLoad();
                }
            },50);
            return;
        }
        loading=true;
        invalidate();
        loadTask=new ArtLoadTask();
        loadTask.execute();
    }
    /**
     * Returns true and does nothing when the name equals the current one, so new texts for the
     * same name are not applied. Otherwise it cancels any running task, stores the name and texts,
     * and requests layout, where the pending flag triggers the load. It then returns false.
     */
    public boolean updateNameArt(String name,String[] texts,AssetManager assetManager)
    {
        if(name.equals(this.name))
        {
            return true;
        }
        if(loadTask!=null)
            loadTask.cancel(true);

        this.name=name;
        this.texts=texts;
        pendingLayout=true;
        requestLayout();

        return false;

    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // While loading, only the placeholder is drawn, in place of the layers, scaled to fit and
        // centred. Example: 1080x1080 view, 540x270 bitmap: scale is min(2, 4) = 2, drawn
        // 1080x540, gapY = 270.
        if (loading) {
            if(placeholder!=null)
            {
                // draw placeholder
                Matrix m=new Matrix();
                float scale= Math.min(getMeasuredWidth()/ (float) placeholder.getWidth(),getMeasuredHeight()/ (float) placeholder.getHeight());
                m.preScale(scale,scale);
                float gapX = (getMeasuredWidth()-placeholder.getWidth()*scale)/2;
                float gapY = (getMeasuredHeight()-placeholder.getHeight()*scale)/2;
                m.postTranslate(gapX, gapY);
                canvas.drawBitmap(placeholder,m,null);
            }
        }
        else super.dispatchDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        View mainView=getChildAt(0);

        Log.d("NameArt","onLayout: "+mainView.getMeasuredWidth());
        ImageUtils.dpToPx(getContext(),6f);
        // The single RelativeLayout child always gets a viewSize square at the top-left corner,
        // whatever bounds this view received.
        mainView.layout(0, 0, viewSize, viewSize);

        if(changed || pendingLayout)
        {
            // Loads only when the bounds changed or a new name is pending, so a plain relayout
            // keeps the current art.
            startLoad();
            pendingLayout=false;
        }

    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored: the view and its child are sized as a square whose side is
        // the width, and the child's height spec reuses the width mode too.
        viewSize= MeasureSpec.getSize(widthMeasureSpec);

        measureChild(getChildAt(0),
                MeasureSpec.makeMeasureSpec(viewSize,MeasureSpec.getMode(widthMeasureSpec)),
                MeasureSpec.makeMeasureSpec(viewSize,MeasureSpec.getMode(widthMeasureSpec)));

        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),MeasureSpec.getSize(widthMeasureSpec));
        Log.d("NameArt","onMeasure: "+getMeasuredWidth());

    }

    class ArtLoadTask extends AsyncTask<Void,Void,Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        /**
         * doInBackground does no work, so the lookup and all layer updates run here on the UI
         * thread after execute.
         */
        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            artData= Art.getNameArt(getContext(),name,getContext().getAssets());

            if(artData!=null)
            {
                // The scale maps art coordinates onto the view, using the art's own width when it
                // has art info and 1048 otherwise. Example: a viewSize of 1080 with no art info
                // gives 1080 / 1048f ≈ 1.03.
                float scale;
                if(artData.artInfo!=null)
                    scale= viewSize /artData.artInfo.width;
                else
                    scale= viewSize /1048f;

                DataUtil.updateDimensions(artData,scale);
            }
            // With no art to show, the placeholder stays.
            else
                return;

            backgroundView.setBgClass(artData.bg);

            // Only type-2 backgrounds are looked up as drawables. Among those, the listed ones get
            // the small logo, and every other case uses the normal-size logo.
            if(artData.bg.type==2) {
                int res_id = DataUtil.getBGResIDForId(artData.bg.id);

                // these backgrounds get the small logo
                if (res_id == R.drawable.bg21 || res_id == R.drawable.bg22 || res_id == R.drawable.bg23 || res_id == R.drawable.bg24 || res_id == R.drawable.bg25 || res_id == R.drawable.bg26 || res_id == R.drawable.bg27 || res_id == R.drawable.bg28 || res_id == R.drawable.bg29 || res_id == R.drawable.bg30 || res_id == R.drawable.bg31 || res_id == R.drawable.bg32 || res_id == R.drawable.bg33 || res_id == R.drawable.bg34 || res_id == R.drawable.bg35 || res_id == R.drawable.bg36 || res_id == R.drawable.bg37 || res_id == R.drawable.bg38 || res_id == R.drawable.bg39 || res_id == R.drawable.bg40 || res_id == R.drawable.bg41 || res_id == R.drawable.bg42 || res_id == R.drawable.bg43 || res_id == R.drawable.bg44 || res_id == R.drawable.bg45 || res_id == R.drawable.bg46 || res_id == R.drawable.bg47 || res_id == R.drawable.bg48 || res_id == R.drawable.bg49 || res_id == R.drawable.bg50 || res_id == R.drawable.bg51 || res_id == R.drawable.bg52 || res_id == R.drawable.bg53 || res_id == R.drawable.bg54 || res_id == R.drawable.bg55 || res_id == R.drawable.bg56 || res_id == R.drawable.bg57 || res_id == R.drawable.bg58 || res_id == R.drawable.bg59 || res_id == R.drawable.bg60 || res_id == R.drawable.bg61 || res_id == R.drawable.bg62 || res_id == R.drawable.bg63 || res_id == R.drawable.bg64 || res_id == R.drawable.bg65 || res_id == R.drawable.bg66 || res_id == R.drawable.bg67 || res_id == R.drawable.bg68 || res_id == R.drawable.bg69 || res_id == R.drawable.bg70 || res_id == R.drawable.bg71 || res_id == R.drawable.bg72 || res_id == R.drawable.bg73 || res_id == R.drawable.bg74 || res_id == R.drawable.bg75 || res_id == R.drawable.bg76 || res_id == R.drawable.bg77 || res_id == R.drawable.bg78 || res_id == R.drawable.bg79 || res_id == R.drawable.bg80 || res_id == R.drawable.bg81 || res_id == R.drawable.bg82 || res_id == R.drawable.bg83 || res_id == R.drawable.bg84 || res_id == R.drawable.bg85 || res_id == R.drawable.bg86 || res_id == R.drawable.bg87 || res_id == R.drawable.bg88 ||
                        res_id==R.drawable.bg90||res_id==R.drawable.bg91||res_id==R.drawable.bg92||res_id==R.drawable.bg93||res_id==R.drawable.bg94||res_id==R.drawable.bg95||res_id==R.drawable.bg96||res_id==R.drawable.bg97||res_id==R.drawable.bg98||res_id==R.drawable.bg99||res_id==R.drawable.bg100||res_id==R.drawable.bg101||res_id==R.drawable.bg102||res_id==R.drawable.bg103||res_id==R.drawable.bg104||res_id==R.drawable.bg105||res_id==R.drawable.bg106||res_id==R.drawable.bg107||res_id==R.drawable.bg108||res_id==R.drawable.bg109||res_id==R.drawable.bg110||res_id==R.drawable.bg111||res_id==R.drawable.bg112||res_id==R.drawable.bg113||res_id==R.drawable.bg114||res_id==R.drawable.bg115||res_id==R.drawable.bg116||res_id==R.drawable.bg117||res_id==R.drawable.bg118||res_id==R.drawable.bg119||res_id==R.drawable.bg120||res_id==R.drawable.bg121
                ) {
                    logoView.setPrintLogoSmall(true);
                } else
                    logoView.setPrintLogoSmall(false);
            }
            else
                logoView.setPrintLogoSmall(false);

            // When texts were supplied, they are passed to the logo layer together with the art's
            // stickers and texts. Otherwise the layer takes the art's stickers and texts as
            // stored.
            if(texts!=null)
            {
                logoView.applyStickersAndTexts(artData.stickersAndTexts,texts);
            }
            else
                logoView.setStickersAndTextClassArray(artData.stickersAndTexts);

            touchView.setPaintDataFromJSON(artData.touchClasses);

            // Cleared before the invalidations, so the next dispatchDraw draws the layers instead
            // of the placeholder.
            loading=false;

            invalidate();
            backgroundView.invalidate();
            logoView.invalidate();
            touchView.invalidate();

        }
    }
}
