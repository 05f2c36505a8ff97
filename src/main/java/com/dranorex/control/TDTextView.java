/*
 * A TextView that draws an outline by painting the text in strokeColor at eight offsets around its
 * position for each ring up to strokeSize, then lets TextView draw the normal text on top. setText
 * keeps a string copy for the outline pass, and setTextSize converts the size through
 * TDConstantUtil.getScalePx into pixels, which onDraw reuses for the outline.
 */
package com.dranorex.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

public class TDTextView extends TextView {
    private TextPaint mPaint;
	private float drawX = 0,drawY = 0;
    private int textColor = 0x000000;
    /**
     * 0xFFFFFFFF is -1 as an int, so by default the outline is skipped; passing opaque white as
     * the stroke colour also disables it.
     */
    private int strokeColor = 0xFFFFFFFF;
    /**
     * Stays 0 until setTextSize is called, and onDraw uses it for both the paint size and the
     * vertical position.
     */
    private float textSize = 0f;
    private float strokeSize = 1f;
    private String text;
    Context context;
    public TDTextView(Context context) {
        super(context);
        this.context = context;
        strokeSize = 1f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	if(strokeColor!=-1 ){
    		canvas.save();
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.DITHER_FLAG));
            
            mPaint = new TextPaint();
            mPaint.setAntiAlias(true);
            mPaint.setTextSize(textSize);
            mPaint.setTypeface(Typeface.DEFAULT_BOLD);
            mPaint.setColor(strokeColor);
            
            // Horizontal centring from the measured text width applies only when a background is
            // set; otherwise the outline starts at the compound left padding.
            drawX = getCompoundPaddingLeft() -0.5f;
            if(this.getBackground()!=null) drawX += (this.getWidth()-mPaint.measureText(this.getText().toString()))/2;
            // Centres a box textSize high in the view and adds the layout's top padding.
            drawY = (this.getHeight()-textSize)/2+textSize+getLayout().getTopPadding()+0.5f;
            
            // The ring count is strokeSize rounded to the nearest integer, and the last ring uses
            // the exact strokeSize. Example: 2.3 gives (int)2.8 = 2 rings, at offsets 1 and 2.3;
            // 0.4 gives no rings.
            for(int i=0; i<(int)(strokeSize+0.5f) ;i++){
                float size = i+1;
                if(i==(int)(strokeSize+0.5f)-1) size = strokeSize;
                canvas.drawText(text, drawX, drawY-size, mPaint);
                canvas.drawText(text, drawX, drawY+size, mPaint);
                canvas.drawText(text, drawX+size, drawY, mPaint);
                canvas.drawText(text, drawX+size, drawY+size, mPaint);
                canvas.drawText(text, drawX+size, drawY-size, mPaint);
                canvas.drawText(text, drawX-size, drawY, mPaint);
                canvas.drawText(text, drawX-size, drawY+size, mPaint);
                canvas.drawText(text, drawX-size, drawY-size, mPaint);
            }
            canvas.restore();
    	}
        // The normal text is drawn last, over the outline.
        super.onDraw(canvas);        
    }

    
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Null is stored as an empty string, so onDraw always has a string to draw.
        this.text = text == null ? "" : text.toString();
        this.invalidate();
    }
    
    @Override
    public void setTextSize(float size) {
    	 // The converted size is passed as pixels, so TextView's text and the outline use the same
    	 // size.
    	 textSize = TDConstantUtil.getScalePx(size);
    	 super.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
    }
    
    public void setStroke(int textColor,int strokeColor) {
        this.strokeColor = strokeColor;
        this.textColor = textColor;
        this.setTextColor(this.textColor);
    }
    
    public void setStrokeByRes(int textColor,int strokeColor) {
        // Both arguments are colour resource ids, resolved here to colour values.
        this.strokeColor = context.getResources().getColor(strokeColor);
        this.textColor = context.getResources().getColor(textColor);
        this.setTextColor(this.textColor);
    }
    
    public void setLeftIcon(Bitmap bitmap){
    	 // Bounds are set to the bitmap's size because setCompoundDrawables uses the given bounds.
    	 // Each icon call replaces all four compound drawables, so left and right icons cannot be
    	 // shown together.
    	 BitmapDrawable bd = new BitmapDrawable(bitmap);  
    	 bd.setBounds(0,0,bitmap.getWidth(),bitmap.getHeight());
    	this.setCompoundDrawables(bd, null, null, null);
    }
    
    public void setRightIcon(Bitmap bitmap){
   	 BitmapDrawable bd = new BitmapDrawable(bitmap);  
   	 bd.setBounds(0,0,bitmap.getWidth(),bitmap.getHeight());
   	this.setCompoundDrawables(null, null, bd, null);
   }
    
}
