/*
 * Draws a dashed-grid line chart of one or more point series, either straight onto the view in
 * onDraw or into an offscreen white bitmap in buildChart that saveBitmap can write out as a PNG
 * file. With no yData only the bare grid is drawn; otherwise drawSeries maps each entry of xLabels
 * to an x pixel, then for each series draws its legend entry, the grid with axis labels, and its
 * connected points. Vertical placement comes from valueToY, which reads yDivisor plus the yLength
 * and numberOffsetY fields set earlier in the same pass, so drawGrid has to run before
 * drawLineSeries. Points are also grouped by x pixel in the shared CommonUtils.fieldMap, and the
 * largest group size decides how many TextViews onDraw keeps in legendContainer.
 */
package com.lordator.xmlmha.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordator.xmlmha.R;
import com.lordator.xmlmha.model.ChartPoint;
import com.lordator.xmlmha.util.CommonUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChartView extends View {


    /**
     * Used for resource and window-service lookups throughout drawing; both constructors set it.
     */
    private Context context;

    public ChartView(Context context) {
        super(context);
        this.context = context;
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private int lineColor = Color.BLACK; //表格颜色(数值线和标签线也是这个颜色)
    private float lineWith = 2; //表格线宽
    private int textSize = 11; //字体大小
    public  int leftMargins = 80; //左边距
    private int rightMargins = 10; //右边距
    private int buttomMargins = 20; //下边距
    public  int topMargins = 0; //上边距
    /**
     * Pixel step between x labels, set by initXPositions as (xLength - rightInset) / label count;
     * drawGrid's label loop reads it, so initXPositions must run first.
     */
    private float xScale; //x轴缩放
    private float xLength; //x轴长度
    private int yScale; //y轴缩放
    private int yLength; //y轴长度
    private int paintDataType; //绘制点的样式，1表示圆；2表示实心圆；3表示空心方形；4表示实心方形；5表示渐变圆点；其他值不绘制
    private boolean hasYLine = true; //画出标签线
    private boolean hasXLine = true; //画出数值线
    private boolean hasYdata = true; //画出坐标数值
    private boolean hasXScale = true; //画出数据标签
    /**
     * Defaults to 0, which as an ARGB int is fully transparent, so axis text stays invisible until
     * setTextColor is called.
     */
    private int textColor;
    /**
     * X coordinate used by drawGrid for the y-axis value labels.
     */
    public int textOffsetValue = 0;
    /**
     * Set by drawGrid from a dimension resource and added by valueToY, so points placed before the
     * first drawGrid call use 0.
     */
    int numberOffsetY;
    /**
     * Colour resource ids, not colours; drawSeries picks colors[i] for series i, so at most five
     * series can be drawn.
     */
    private int[] colors = {R.color.color1,R.color.color2,R.color.color3,R.color.color4,R.color.color5};

    /**
     * 画数据时的线宽
     */
    private int dataPaintWidth = 3;

    /**
     * 数据点的颜色
     */
    private int dataPaintColor ;
    private Paint gridPaint;
    private Paint dataPaint;
    private String[] yData;//数据点Y轴信息

    public int dataCount;
    public  String[] xData;//数据点X轴信息
    public List xLabels;//数据点X轴信息
    public LinearLayout legendContainer;
    public String[] legendTexts;//图例文本信息
    private List srcData;//数据源
    /**
     * Value units per grid row: valueToY divides each point's value by it, so a value of yDivisor
     * * yData.length lands on the top grid line.
     */
    public int yDivisor;//坐标除数
    private Paint linePaint; //数值线画笔
    private Paint textPaint; //数轴画笔
    private Paint darkRedPaint, magentaPaint, brightRedPaint, orangePaint, yellowPaint, greenPaint;
    private int xDeleteOffset;//横轴末尾标签坐标偏移值
    private int rightInset;//右边距
    /**
     * Maps each label string to its x pixel; rebuilt by initXPositions on every drawSeries pass
     * and looked up by each point's date in drawLineSeries.
     */
    private HashMap xPositions;//数据点坐标集合
    private List tempList = null;
    /**
     * Output of buildChart; saveBitmap recycles whatever bitmap it is given, after which it can no
     * longer be drawn.
     */
    public Bitmap chartBitmap;
    /**
     * Grows to the largest number of points sharing one x pixel; onDraw tops legendContainer up
     * to this many child views.
     */
    private int maxStackSize = 1;//图例

    /**
     * ARGB values indexed by series number, applied at alpha 40 to the paint handed to
     * drawLineSeries.
     */
    private int[] lineColors = {Color.RED, Color.GRAY, Color.BLUE, Color.GREEN, Color.RED};

    @Override
    public void invalidate() {
        // Keeps the normal redraw request and logs each call.
        super.invalidate();
        Log.d("invalidate", "invalidate");
    }

    /**
     * Renders the chart into a new bitmap as wide as the default display rather than the view,
     * using the same empty-or-series choice as onDraw.
     */
    public void buildChart() {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int n = context.getResources().getDimensionPixelSize(R.dimen.chartview_cutline_top);
        int freeValue = (int) context.getResources().getDimension(R.dimen.chart_view_free_value);
        int m = context.getResources().getDimensionPixelSize(R.dimen.chartview_x_top);
        int yLength = context.getResources().getDimensionPixelSize(R.dimen.chartview_y_length);
        try {
            chartBitmap = Bitmap.createBitmap(wm.getDefaultDisplay().getWidth(),
                    yLength + topMargins + n + freeValue + m, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(chartBitmap);
            canvas.drawColor(Color.WHITE);
            if (null == yData || yData.length == 0) {
                drawGridLines(canvas);
            } else {
                drawSeries(canvas);
            }
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (OutOfMemoryError E) {
            try {

                int width = wm.getDefaultDisplay().getWidth();
                int heigth = yLength + topMargins + n + freeValue + m;
                chartBitmap = Bitmap.createBitmap(width, heigth, Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(chartBitmap);
                canvas.drawColor(Color.WHITE);
                if (null == yData || yData.length == 0) {
                    drawGridLines(canvas);
                } else {
                    drawSeries(canvas);
                }
                canvas.save(Canvas.ALL_SAVE_FLAG);
                canvas.restore();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    private int textOffset;

    /**
     * Draws every non-null series in srcData; needs xData, yData and srcData all set, otherwise
     * nothing but the text paint setup happens.
     */
    private void drawSeries(Canvas canvas) {
        circleSize = context.getResources().getDimensionPixelSize(R.dimen.chart_view_circle_size);
        this.textSize = context.getResources().getDimensionPixelSize(R.dimen.chartview_font_size);

        Paint paint = new Paint();
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.create("宋体", Typeface.BOLD));
        paint.setAntiAlias(true);
        Log.e("onDraw", "xData==null?:" + (xData == null) + "\n" +
                "yData==null?:" + (yData == null) + "\n" +
                "srcData==null?:" + (srcData == null));
        if (null != xData && null != yData && null != srcData) {
            initPaints();

            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);

            rightInset = getResources().getDimensionPixelSize(R.dimen.chart_view_right_margin);
            textOffset = (int) context.getResources().getDimension(R.dimen.chart_view_right_delete_freeValues);
            int yLength = context.getResources().getDimensionPixelSize(R.dimen.chartview_y_length);
            // Plot width comes from the display width minus the left margin and a resource offset,
            // not from the view's own measured width.
            int xLength = wm.getDefaultDisplay().getWidth() - leftMargins - textOffset;
            this.yLength = yLength;
            this.xLength = xLength;

            int n = context.getResources().getDimensionPixelSize(R.dimen.chartview_cutline_top);
            int m = (int) context.getResources().getDimension(R.dimen.chart_view_cutline_margin_left_);
            int freeValue = (int) context.getResources().getDimension(R.dimen.chart_view_free_value);
            // Half the plot width: the legend lays entries out in two columns this far apart.
            int space = (int) (this.xLength / 2f);
            int len = 0;
            if (srcData.size() % 2 == 0) {

                len = srcData.size() / 2;
            } else {

                len = (srcData.size() / 2 + 1);
            }

            // Must precede drawGrid and drawLineSeries, since both read xScale, xDeleteOffset and
            // xPositions computed here.
            initXPositions(xLabels);
            Paint pdp = new Paint();
            // One try wraps the whole loop, so the first exception, such as an index past the
            // five-entry colour arrays, skips all remaining series.
            try {

                for (int i = 0; i < srcData.size(); i++) {
                    if (srcData.get(i) != null) {
                        if (getRight() < xScale) {
                            rightMargins = (int) (xScale + 10);
                        }

                        dataPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.chartview_font_size));//需根据分辨率从新设定字体大小
                        paint.setTextSize(textSize);
                        // dataPaint and dataPaintColor both take the series colour; drawPoint's
                        // gradient style reads dataPaintColor.
                        dataPaint.setColor(getResources().getColor(colors[i]));
                        dataPaintColor = getResources().getColor(colors[i]);
                        drawLegend(i, canvas, space, n, m, freeValue, paint);
                        // The grid and its labels are redrawn on each iteration, after the earlier
                        // series' lines, so they paint over them.
                        drawGrid(canvas);
                        pdp.setColor(lineColors[i]);
                        pdp.setAlpha(40);// alpha不透明度
                        drawLineSeries(canvas, (ChartPoint[]) srcData.get(i), pdp);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Places legend entry i in row i / 2 and column i % 2 for i from 0 to 7; e.g. i = 3 gives row
     * 1 (cW = one legend_margintop) and column 1 (x offset = space).
     */
    private void drawLegend(int i, Canvas canvas, int space, int n, int m, int freeValue, Paint paint) {
        int cW = getResources().getDimensionPixelSize(R.dimen.legend_margintop);
        int l = 0;
        if (i == 0 || i == 1) {
            l = 0;
            cW *= l;
            if (i == 0) {
                l = 0;
            } else {
                l = 1;
            }
        } else if (i == 2 || i == 3) {
            l = 1;
            cW *= l;
            if (i == 2) {
                l = 0;
            } else {
                l = 1;
            }
        } else if (i == 4 || i == 5) {
            l = 2;
            cW *= l;
            if (i == 4) {
                l = 0;
            } else {
                l = 1;
            }
        } else if (i == 6 || i == 7) {
            l = 3;
            cW *= l;
            if (i == 6) {
                l = 0;
            } else {
                l = 1;
            }
        }
        // The marker sits at the entry's x; its label follows m pixels to the right and freeValue
        // pixels lower than the marker's baseline.
        drawPoint(canvas, leftMargins + space * l, yLength + topMargins + n + cW, circleSize, dataPaint);
        if (legendTexts[i] != null)
            canvas.drawText(legendTexts[i].trim(), leftMargins + space * l + m, yLength + topMargins + n + freeValue + cW, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // Cleared before each draw so the per-pixel point groups built by drawLineSeries reflect
        // only the current frame.
        if (CommonUtils.fieldMap != null) {
            CommonUtils.fieldMap.clear();
        }
        if (null == yData || yData.length <= 0) {
            drawGridLines(canvas);
        } else {
            drawSeries(canvas);
        }
        try {
            // With no container, start equals maxStackSize and the loop is skipped; otherwise
            // empty TextViews are added until the child count reaches maxStackSize, and none are
            // ever removed.
            int start = legendContainer != null ? legendContainer.getChildCount() : maxStackSize;
            for (int i = start; i < maxStackSize; i++) {
                TextView tv = new TextView(context);
                if (legendContainer != null)
                    legendContainer.addView(tv);
            }
        } catch (Exception e) {
        }

    }

    public List getSrcData() {
        return srcData;
    }

    public void setSrcData(List srcData) {
        this.srcData = srcData;
    }
    private int circleSize;

    /**
     * Converts a data value to a canvas y; e.g. with 5 yData rows, yLength 500 and yDivisor 20,
     * value 40 gives (5 - 2) * 100 = 300 plus topMargins and numberOffsetY minus the
     * chart_delete_values dimension.
     */
    private float valueToY(int value) {
        int[] localtion = new int[2];
        this.getLocationOnScreen(localtion);
        int deleteValues = context.getResources().getDimensionPixelSize(R.dimen.chart_delete_values);
        // The division is in float, so a yDivisor of 0 yields an infinite or NaN y instead of
        // throwing.
        return (yData.length - value / (float) yDivisor) * ((float) yLength / (yData.length)) + topMargins + numberOffsetY - deleteValues;
    }

    /**
     * Draws the dashed baseline, one dashed row per yData entry with its label, a "0" at the
     * baseline, and the x-axis labels, recording each label's x in pointByLabel.
     */
    private void drawGrid(Canvas canvas) {
        int pashed = (int) context.getResources().getDimension(R.dimen.chart_view_pashed_lineWidth);
        int dottedLineWidth = (int) context.getResources().getDimension(R.dimen.dotted_line_width);

        // One Path collects every segment, so each drawPath call strokes all segments added so far
        // again.
        Path path = new Path();
        gridPaint.setStrokeWidth(dottedLineWidth);
        DashPathEffect effects = new DashPathEffect(new float[]{pashed, pashed, pashed, pashed}, 0);//虚线的长线    虚线的短线     虚线的长线     虚线的短线
        /*
         * 绘横坐标
         */
        if (hasXLine()) {
            path.moveTo(leftMargins, topMargins + yLength);
            path.lineTo(xLength + leftMargins - rightInset, topMargins + yLength);
            gridPaint.setPathEffect(effects);
            canvas.drawPath(path, gridPaint);
        }

        /*
         * 绘纵坐标
         */
        numberOffsetY = (int) context.getResources().getDimension(R.dimen.chart_view_number_margin_top);

        // Row i sits at topMargins + i * yLength / yData.length and shows yData in reverse, so
        // yData[0] labels the lowest row; e.g. 4 entries over 400 px put rows at 0, 100, 200 and
        // 300.
        for (int i = 0; i < yData.length; i++) {

            path.moveTo(leftMargins, topMargins + i * ((float) yLength / (yData.length)));
            path.lineTo(xLength + leftMargins - rightInset, topMargins + i * ((float) yLength / (yData.length)));
            gridPaint.setPathEffect(effects);
            canvas.drawPath(path, gridPaint);

            /*
             * 数字标题
             */
            textPaint.setTextSize(textSize);
            canvas.drawText(yData[yData.length - 1 - i], textOffsetValue, topMargins + i * ((float) yLength / (yData.length)) + numberOffsetY, textPaint);

        }

        // yData[0] must parse as an integer or NumberFormatException ends drawSeries' loop; values
        // of 10 or more shift the "0" label to leftMargins - textOffsetValue.
        if (Integer.parseInt(yData[0]) >= 10) {
            canvas.drawText("0", leftMargins - textOffsetValue, topMargins + yLength + numberOffsetY, textPaint);
        } else {
            canvas.drawText("0", textOffsetValue, topMargins + yLength + numberOffsetY, textPaint);
        }

        textPaint.setTextSize(textSize);//需根据分辨率从新设定字体大小
        dataPaint.setStrokeWidth(3);
        // Fixed label spacing of a third of the plot width, independent of how many labels there
        // are.
        float scle = xLength / 3f;
        int textMarginTop = context.getResources().getDimensionPixelSize(R.dimen.chartview_x_top);
        // Stops when labels run out or i * xScale passes xLength; labels themselves are placed
        // with scle, not xScale.
        for (int i = 0; i * xScale <= xLength && i < xData.length; i++) {
            try {
                if (hasXScale()) {
                    // With three labels the last is pinned near the right edge (xLength -
                    // leftMargins + xDeleteOffset - rightInset), as initXPositions pins the
                    // matching point; two labels pin the second the same way.
                    if (xData.length == 3) {
                        if (i == 2) {
                            this.pointByLabel.put(xData[i], xLength - leftMargins + xDeleteOffset - rightInset);
                            canvas.drawText(String.valueOf(xData[i]), xLength - leftMargins + xDeleteOffset - rightInset, yLength + topMargins + textMarginTop, textPaint);
                        } else {
                            this.pointByLabel.put(xData[i], leftMargins + i * scle);
                            canvas.drawText(String.valueOf(xData[i]), leftMargins + i * scle, yLength + topMargins + textMarginTop, textPaint);
                        }

                    } else if (xData.length == 2) {
                        if (i == 1) {
                            this.pointByLabel.put(xData[i], xLength - leftMargins + xDeleteOffset - rightInset);
                            canvas.drawText(String.valueOf(xData[i]), xLength - leftMargins + xDeleteOffset - rightInset, yLength + topMargins + textMarginTop, textPaint);
                        } else {
                            this.pointByLabel.put(xData[i], leftMargins + i * scle);
                            canvas.drawText(String.valueOf(xData[i]), leftMargins + i * scle, yLength + topMargins + textMarginTop, textPaint);
                        }
                    } else {
                        this.pointByLabel.put(xData[i], leftMargins + i * scle);
                        canvas.drawText(String.valueOf(xData[i]), leftMargins + i * scle, yLength + topMargins + textMarginTop, textPaint);
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty-state grid: optional baseline plus eight evenly spaced dashed rows, with no labels or
     * data.
     */
    private void drawGridLines(Canvas canvas) {
        initPaints();
        // Overwrites the public leftMargins from a resource, and the new value carries over into
        // later drawSeries passes.
        this.leftMargins = getResources().getDimensionPixelSize(R.dimen.chartview_left_margin);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        this.textOffset = (int) context.getResources().getDimension(R.dimen.chart_view_right_delete_freeValues);
        int yLength = context.getResources().getDimensionPixelSize(R.dimen.chartview_y_length);
        int xLength = wm.getDefaultDisplay().getWidth() - leftMargins - this.textOffset;
        rightInset = getResources().getDimensionPixelSize(R.dimen.chart_view_right_margin);

        int pashed = (int) context.getResources().getDimension(R.dimen.chart_view_pashed_lineWidth);
        int dottedLineWidth = (int) context.getResources().getDimension(R.dimen.dotted_line_width);

        Path path = new Path();
        gridPaint.setStrokeWidth(dottedLineWidth);
        DashPathEffect effects = new DashPathEffect(new float[]{pashed, pashed, pashed, pashed}, 0);//虚线的长线    虚线的短线     虚线的长线     虚线的短线
        /*
         * 绘横坐标
         */
        if (hasXLine()) {
            path.moveTo(leftMargins, topMargins + yLength);
            path.lineTo(leftMargins + xLength - rightInset, topMargins + yLength);
            gridPaint.setPathEffect(effects);
            canvas.drawPath(path, gridPaint);
        }

        /*
         * 绘纵坐标
         */
        for (int i = 0; i < 8; i++) {
            path.moveTo(leftMargins, topMargins + i * (yLength / 8));
            path.lineTo(leftMargins + xLength - rightInset, topMargins + i * (yLength / 8));
            gridPaint.setPathEffect(effects);
            canvas.drawPath(path, gridPaint);
        }
    }

    /**
     * Connects consecutive points with lines, marks each point, and groups points by truncated x
     * pixel in CommonUtils.fieldMap.
     */
    private void drawLineSeries(Canvas canvas, ChartPoint[] value, Paint linePaint) {
        Path path = new Path();
        for (int i = 0; i < value.length; i++) {
            int userWidth = getResources().getDimensionPixelSize(R.dimen.chart_view_line_width);
            dataPaint.setStrokeWidth(userWidth);
            if (i + 1 != value.length) {
                // Every point's date must be a key in xPositions, that is, appear in xLabels; a
                // missing key unboxes null and throws, ending drawSeries' loop.
                canvas.drawLine((Float) xPositions.get(value[i].date), this.valueToY(value[i].value), (Float) xPositions.get(value[i + 1].date), this.valueToY(value[i + 1].value), dataPaint);
            }
            drawPoint(canvas, (Float) xPositions.get(value[i].date), this.valueToY(value[i].value), circleSize, dataPaint);

            // Points whose dates share an x pixel go into one list in fieldMap, keyed by the x
            // truncated to int.
            if (xPositions.get(value[i].date) != null) {
                float f = (Float) xPositions.get(value[i].date);
                int ii = (int) f;
                if (CommonUtils.fieldMap.containsKey(ii)) {

                    List value2 = (List) CommonUtils.fieldMap.get(ii);

                    if (value2 == null) {

                        value2 = new ArrayList();
                        value2.add(value[i]);
                    } else {
                        value2.add(value[i]);
                        // Only ever grows, so legendContainer keeps the largest group size seen
                        // since the view was created.
                        if (value2.size() > maxStackSize) {
                            maxStackSize = value2.size();
                        }

                    }
                } else {
                    tempList = new ArrayList();
                    tempList.add(value[i]);
                    CommonUtils.fieldMap.put(ii, tempList);
                }
            }

            hasYdata();

        }

    }

    public HashMap pointByLabel = new HashMap();

    /**
     * Marks one point in the style chosen by paintDataType; any value outside 1 to 5 draws
     * nothing.
     */
    protected void drawPoint(Canvas canvas, float x, float y, float r, Paint paintDate) {
        switch (getPaintDataType()) {
            case 1:
                canvas.drawCircle(x, y, r, paintDate); //画点
                break;
            case 2:
                paintDate.setStyle(Paint.Style.FILL);
                canvas.drawCircle(x, y, r, paintDate); //画点
                break;
            case 3:
                paintDate.setStyle(Paint.Style.STROKE); //画点
                // A 4 px square centred on the point; styles 2 to 4 leave their Paint.Style set on
                // the paint for later draws.
                canvas.drawRect(new Rect((int) x - 2, (int) y + 2, (int) x + 2, (int) y - 2), paintDate); //画点
                break;
            case 4:
                paintDate.setStyle(Paint.Style.FILL); //画点
                canvas.drawRect(new Rect((int) x - 2, (int) y + 2, (int) x + 2, (int) y - 2), paintDate); //画点
                break;
            case 5:
                paintDate.setStrokeWidth(getDatapaintWidth());
                int radiaRadius = context.getResources().getDimensionPixelSize(R.dimen.chart_view_radia_radius);
                // Null positions spread the 61 colours evenly, so roughly the inner sixth of
                // radiaRadius is white and the rest is dataPaintColor.
                paintDate.setShader(new RadialGradient(x, y, radiaRadius, new int[]{
                        0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff,//圆点内层颜色

                        0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff,

                        dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor,//圆点外层颜色

                        dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor,

                        dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor,

                        dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor,

                        dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor,

                        dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor,

                        dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor,

                        dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor,

                        dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor,

                        dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor,

                        dataPaintColor}

                        , null, Shader.TileMode.REPEAT));
                canvas.drawCircle(x, y, r, paintDate); //画点
                // Without this reset every later line drawn with the same paint would use the
                // gradient.
                paintDate.setShader(null); //将paint的shader复位
                break;

            default:
                break;
        }

    }

    /**
     * Builds fresh paint objects on every call, so style changes made while drawing do not carry
     * into the next pass.
     */
    private void initPaints() { //设置表格的属性
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true); //设置为抗锯齿
        // A lineColor of 0 falls back to black.
        if (getLineColor() != 0) {
            linePaint.setColor(getLineColor());
        } else {
            linePaint.setColor(Color.BLACK);
        }
        // A width of 0 keeps Paint's default hairline stroke.
        if (getLineWith() != 0) {
            linePaint.setStrokeWidth(getLineWith());
        }

        textPaint = new Paint();
        textPaint.setAntiAlias(true); //抗锯齿
        textPaint.setColor(getTextColor());
        textPaint.setTextSize(getTextSize());

        darkRedPaint = new Paint();
        darkRedPaint.setColor(Color.rgb(0x84, 0x8, 0x39));
        darkRedPaint.setAntiAlias(true);
        magentaPaint = new Paint();
        magentaPaint.setColor(Color.rgb(0xAD, 0x0, 0x6B));
        magentaPaint.setAntiAlias(true);
        brightRedPaint = new Paint();
        brightRedPaint.setColor(Color.rgb(0xF7, 0x8, 0x18));
        brightRedPaint.setAntiAlias(true);
        orangePaint = new Paint();
        orangePaint.setColor(Color.rgb(0xFF, 0x7d, 0x0));
        orangePaint.setAntiAlias(true);
        yellowPaint = new Paint();
        yellowPaint.setColor(Color.rgb(0xff, 0xe7, 0x18));
        yellowPaint.setAntiAlias(true);
        greenPaint = new Paint();
        greenPaint.setColor(Color.rgb(0x52, 0xdb, 0x39));
        greenPaint.setAntiAlias(true);

        gridPaint = new Paint();
        gridPaint.setColor(context.getResources().getColor(R.color.chart_view_color));
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);

        dataPaint = new Paint();
        dataPaint.setAntiAlias(true);
        dataPaint.setColor(context.getResources().getColor(R.color.chart_view_color));
        dataPaint.setStrokeWidth(getDatapaintWidth());//设置线宽

    }

    public String[] getyData() {
        return yData;
    }

    public void setyData(String[] yData) {
        this.yData = yData;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public float getLineWith() {
        return lineWith;
    }

    public void setLineWith(float lineWith) {
        this.lineWith = lineWith;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getPaintDataType() {
        return paintDataType;
    }

    public void setPaintDataType(int paintDataType) {
        this.paintDataType = paintDataType;
    }

    public int getLeftMargins() {
        return leftMargins;
    }

    public void setLeftMargins(int leftMargins) {
        this.leftMargins = leftMargins;
    }

    public int getRightMargins() {
        return rightMargins;
    }

    public void setRightMargins(int rightMargins) {
        this.rightMargins = rightMargins;
    }

    public int getButtomMargins() {
        return buttomMargins;
    }

    public void setButtomMargins(int buttomMargins) {
        this.buttomMargins = buttomMargins;
    }

    public int getTopMargins() {
        return topMargins;
    }

    public void setTopMargins(int topMargins) {
        this.topMargins = topMargins;
    }

    public float getXScale() {
        return xScale;
    }

    public void setXScale(float xScale) {
        this.xScale = xScale;
    }

    public float getXLength() {
        return xLength;
    }

    public void setXLength(float xLength) {
        this.xLength = xLength;
    }

    public int getYScale() {
        return yScale;
    }

    public void setYScale(int yScale) {
        this.yScale = yScale;
    }

    public int getYLength() {
        return yLength;
    }

    public void setYLength(int yLength) {
        this.yLength = yLength;
    }

    public void setHasYLine(boolean hasYLine) {
        this.hasYLine = hasYLine;
    }

    public boolean hasXLine() {
        return hasXLine;
    }

    public void setHasXLine(boolean hasXLine) {
        this.hasXLine = hasXLine;
    }

    public boolean hasXScale() {
        return hasXScale;
    }

    public void setHasXScale(boolean hasXScale) {
        this.hasXScale = hasXScale;
    }

    public int getDataPaintColor() {
        return dataPaintColor;
    }

    public void setDataPaintColor(int dataPaintColor) {
        this.dataPaintColor = dataPaintColor;
    }

    public int getDatapaintWidth() {
        return dataPaintWidth;
    }

    public void setDatapaintWidth(int datapaintWidth) {
        this.dataPaintWidth = datapaintWidth;
    }

    public boolean hasYdata() {
        return hasYdata;
    }

    public void setHasYdata(boolean hasYdata) {
        this.hasYdata = hasYdata;
    }

    /**
     * Writes the bitmap as a PNG into app-private storage under n followed by the projectId user
     * attribute, then recycles it.
     */
    public void saveBitmap(int n, Bitmap bitmap) {
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput(n + CommonUtils.getUserAttribute(context, "projectId") + ".png", Context.MODE_PRIVATE);
            if (bitmap != null) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                    if (bitmap != null) {
                        // Only reached when the file opened, so a FileNotFoundException leaves the
                        // bitmap unrecycled; after this call the caller must not draw the bitmap
                        // again.
                        bitmap.recycle();
                        System.gc();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void initXPositions(List labels) {
        xPositions = new HashMap();
        xDeleteOffset = context.getResources().getDimensionPixelSize(R.dimen.chart_x_delete_values);

        // E.g. xLength 1000, rightInset 40 and four labels give xScale 240 and x values of
        // leftMargins plus 0, 240, 480 and 720; an empty list divides by zero and gives Infinity.
        xScale = (xLength - rightInset) / labels.size();
        for (int i = 0; i < labels.size(); i++) {

            // Requires a non-empty xData; a repeated label keeps the x of its last occurrence,
            // since later puts overwrite earlier ones.
            if (null != labels.get(i) && ((String) labels.get(i)).equals(xData[xData.length - 1]) && i != 0) {
                xPositions.put((String) labels.get(i), xLength - leftMargins + this.xDeleteOffset - rightInset);

            } else {
                xPositions.put((String) labels.get(i), leftMargins + i * xScale);
            }
        }
    }
}
