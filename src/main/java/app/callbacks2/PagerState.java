/*
 * Combines several unrelated helpers in one class whose loose fields holder, payload and value
 * change meaning with the constructor and mode. Mode 1 instances come from a gradient or selector
 * color resource and hold either a Shader or a ColorStateList with its resolved color. In the
 * dot-indicator role, holder keeps a list of ImageViews, payload the adapter and value the current
 * page, and dot frames are swapped as a ViewPager2 scrolls. Mode 6 keeps a stack of descriptors
 * and element indices that prints as a path such as $.items[2], mode 3 encodes settings to JSON or
 * binary, and execute schedules work through an uploader. Methods cast the fields to the types of
 * their own role, so calling one on an instance built for another role can throw
 * ClassCastException.
 */
package app.callbacks2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Xml;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import A.EncodingOptions;
import B2.TypedArrayHelper;
import C2.BinaryEncoder;
import C2.BinaryEncoderBuilder;
import C2.ConverterHelper;
import C2.EncodableSettings;
import C2.EncoderRegistry;
import C2.OptionsAdapter;
import E8.SerialDescriptor;
import E8.StructureKind;
import I8.EmptyPathMarker;
import J3.JsonEncoderBuilder;
import J3.JsonEncoderContext;
import Z2.Checks;
import b0.GradientStyleable;
import e0.ColorStateListInflater;
import e1.ItemDataObserver;
import f2.TransportContext;
import app.ui2.ListItemDecoration;
import h7.FetchResult;
import j2.Uploader;
import j2.WorkScheduler;
import l.SettingsBinding;
import l2.CriticalSection;
import o1.ColorStops;
import t.CameraCharacteristicsWrapper;

import org.xmlpull.v1.XmlPullParserException;

public final class PagerState implements CriticalSection {
    // Selects which of the merged roles this instance plays; holder, payload and value depend on it.
    public final int mode;
    /**
     * Depending on the constructor, this is a Shader, the dot ImageView list, the Object[]
     * descriptor stack, a lock object, an Uploader or a SettingsBinding.
     */
    public Object holder;
    /**
     * Depending on the constructor, this is a ColorStateList, the pager adapter, the int[] of
     * indices parallel to holder, a ByteBuffer, the camera characteristics, a TransportContext or
     * an EncodingOptions.
     */
    public Object payload;
    /**
     * Depending on the constructor, this is the resolved color, the highlighted page, the top
     * stack index (-1 when empty), or the int passed to execute or encoding.
     */
    public int value;

    public PagerState(Object holder, Object payload, int value, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.payload = payload;
        this.value = value;
    }

    /**
     * Reads the first start tag of the XML resource and builds a mode-1 instance. A <gradient>
     * root becomes a Shader in holder; a <selector> root becomes a ColorStateList in payload, with
     * its default color in value. Any other root tag, or a file with no start tag, throws
     * XmlPullParserException.
     */
    public static PagerState loadComplexColor(Resources resources, int resId, Resources.Theme theme) throws IOException, XmlPullParserException {
       XmlResourceParser parser = resources.getXml(resId);
       AttributeSet attrs = Xml.asAttributeSet(parser);
       ColorStops stopColors;
         float startX;
         float startY;
         float endX;
         float endY;
         float centerX;
         float centerY;
         float radius;
           // Skips tokens until the first START_TAG (2); reaching END_DOCUMENT (1) first means the
           // file has no element.
           while (true) {
               int type = parser.next();
               if (type == 2 || type == 1) {
                   if (type == 2) {
                       break;
                   }

                   throw new XmlPullParserException("No start tag found");
               }
           }
           String name = parser.getName();
         switch (name) {
             case "gradient":
                  startX = 0.0f;
                  startY = 0.0f;
                  endX = 0.0f;
                  endY = 0.0f;
                  centerX = 0.0f;
                  centerY = 0.0f;
                  radius = 0.0f;
                   stopColors = null;

                  int type = 0;
                  int centerColor = 0;
                  int startColor = 0;
                  int endColor = 0;
                  boolean hasCenterColor = false;
                   String gradientType = parser.getName();
                   if (gradientType.equals("gradient")) {
                       TypedArray array = TypedArrayHelper.obtainAttributes(resources, theme, attrs, GradientStyleable.GRADIENT_COLOR);
                       // Each attribute is read only when the tag has it, so a missing one keeps
                       // the 0 default above; the indices refer into the GRADIENT_COLOR attribute
                       // array passed to obtainAttributes.
                       startX = !TypedArrayHelper.hasAttribute(parser, "startX") ? startX : array.getFloat(8, startX);
                       startY = !TypedArrayHelper.hasAttribute(parser, "startY") ? startY : array.getFloat(9, startY);
                       endX = !TypedArrayHelper.hasAttribute(parser, "endX") ? endX : array.getFloat(10, endX);
                       endY = !TypedArrayHelper.hasAttribute(parser, "endY") ? endY : array.getFloat(11, endY);
                       centerX = !TypedArrayHelper.hasAttribute(parser, "centerX") ? centerX : array.getFloat(3, centerX);
                       centerY = !TypedArrayHelper.hasAttribute(parser, "centerY") ? centerY : array.getFloat(4, centerY);
                       type = !TypedArrayHelper.hasAttribute(parser, "type") ? type : array.getInt(2, type);
                       startColor = !TypedArrayHelper.hasAttribute(parser, "startColor") ? startColor : array.getColor(0, startColor);
                       // Presence is recorded on its own because a center color of 0 is a valid
                       // value; presence, not the value, later chooses between a two-color and a
                       // three-color gradient.
                       hasCenterColor = TypedArrayHelper.hasAttribute(parser, "centerColor");
                       centerColor = !TypedArrayHelper.hasAttribute(parser, "centerColor") ? centerColor : array.getColor(7, centerColor);
                       endColor = !TypedArrayHelper.hasAttribute(parser, "endColor") ? endColor : array.getColor(1, endColor);
                       int tileMode = 0;
                       tileMode = !TypedArrayHelper.hasAttribute(parser, "tileMode") ? tileMode : array.getInt(6, tileMode);
                       radius = !TypedArrayHelper.hasAttribute(parser, "gradientRadius") ? radius : array.getFloat(5, radius);
                       array.recycle();
                       // Items count only as direct children of <gradient>: deeper elements are
                       // skipped, and the loop ends at the closing tag of <gradient> or at the end
                       // of the document.
                       int innerDepth = parser.getDepth() + 1;
                       ArrayList stops = new ArrayList(20);
                       ArrayList<Integer> colorList = new ArrayList(20);

                       while (true) {
                           int next = parser.next();
                           if (next == 1) {
                               break;
                           }

                           int depth = parser.getDepth();
                           // An END_TAG (3) shallower than innerDepth can only be the closing
                           // </gradient>.
                           if (depth < innerDepth && next == 3) {
                               break;
                           }

                           if (next == 2 && depth <= innerDepth && parser.getName().equals("item")) {
                               TypedArray itemArray = TypedArrayHelper.obtainAttributes(resources, theme, attrs, GradientStyleable.GRADIENT_COLOR_ITEM);
                               boolean hasColor = itemArray.hasValue(0);
                               boolean hasStop = itemArray.hasValue(1);
                               // Both attributes are required on every item; an item with a color
                               // but no offset aborts the whole parse instead of being skipped.
                               if (hasColor && hasStop) {
                                   int color = itemArray.getColor(0, 0);
                                   float currentStop = itemArray.getFloat(1, 0.0f);
                                   itemArray.recycle();
                                   colorList.add(color);
                                   stops.add(currentStop);
                               } else {
                                   throw new XmlPullParserException(parser.getPositionDescription() + ": <item> tag requires a 'color' attribute and a 'offset' attribute!");
                               }
                           }
                       }

                       // Explicit <item> stops take precedence. Only when there are none does the
                       // gradient fall back to the start and end colors, with the center color as
                       // a middle stop if it was given.
                       if (colorList.size() > 0) {
                           stopColors = new ColorStops(colorList, stops);
                       }

                       if (stopColors == null) {
                           if (hasCenterColor) {
                               stopColors = new ColorStops(startColor, centerColor, endColor);
                           } else {
                               stopColors = new ColorStops(startColor, endColor);
                           }
                       }

                       Shader shader;
                       switch (type) {
                           case 1:
                               // A radial gradient needs a positive radius, so a missing
                               // gradientRadius, which leaves the default 0, fails here.
                               if (radius <= 0.0f) {
                                   throw new XmlPullParserException("<gradient> tag requires 'gradientRadius' attribute with radial type");
                               }

                               Shader.TileMode tileMode1;
                               // tileMode 1 maps to REPEAT, 2 to MIRROR, and any other value,
                               // including the default 0, to CLAMP.
                               switch (tileMode) {
                                   case 1:
                                       tileMode1 = Shader.TileMode.REPEAT;
                                       break;
                                   case 2:
                                       tileMode1 = Shader.TileMode.MIRROR;
                                       break;
                                   default:
                                       tileMode1 = Shader.TileMode.CLAMP;
                               }

                               return new PagerState(new RadialGradient(centerX, centerY, radius, (int[]) stopColors.colors, (float[]) stopColors.offsets, tileMode1), null, 0, 1);
                           case 2:
                               // A sweep gradient takes no tile mode, so tileMode is ignored for
                               // type 2.
                               return new PagerState(new SweepGradient(centerX, centerY, (int[]) stopColors.colors, (float[]) stopColors.offsets), null, 0, 1);
                           default:
                               Shader.TileMode tileMode2;
                               switch (tileMode) {
                                   case 1:
                                       tileMode2 = Shader.TileMode.REPEAT;
                                       break;
                                   case 2:
                                       tileMode2 = Shader.TileMode.MIRROR;
                                       break;
                                   default:
                                       tileMode2 = Shader.TileMode.CLAMP;
                               }

                               // Type 0, and any type other than 1 or 2, gives a linear gradient
                               // from (startX, startY) to (endX, endY).
                               shader = new LinearGradient(startX, startY, endX, endY, (int[]) stopColors.colors, (float[]) stopColors.offsets, tileMode2);
                               return new PagerState(shader, null, 0, 1);
                       }
                   } else {
                       throw new XmlPullParserException(parser.getPositionDescription() + ": invalid gradient color tag " + gradientType);
                   }
               case "selector":
                    ColorStateList list = ColorStateListInflater.inflate(resources, parser, attrs, theme);
                   // No shader is set here, so hasStatefulColor and updateColorForState work on
                   // this list; value starts at the list's default color.
                   return new PagerState(null, list, list.getDefaultColor(), 1);
               default:
                   throw new XmlPullParserException(parser.getPositionDescription() + ": unsupported complex color tag " + name);
           }
    }

    /**
     * Sets the view to the frame that c_2.z0 picks from the 26-entry table; highlightDot and
     * onPageScrolled call it to reset a dot before another is highlighted.
     */
    public static void setDotDrawable(ImageView view) {
        int[] dots = {
                2131231043,
                2131231044,
                2131231045,
                2131231046,
                2131231047,
                2131231048,
                2131231049,
                2131231050,
                2131231051,
                2131231052,
                2131231053,
                2131231054,
                2131231055,
                2131231056,
                2131231057,
                2131231058,
                2131231059,
                2131231060,
                2131231061,
                2131231062,
                2131231063,
                2131231064,
                2131231065,
                2131231066,
                2131231067,
                2131231033,
        };
        view.setImageResource(kotlin.collections.c_2.z0(dots));
    }

    /**
     * Resets every dot, then gives only the dot at position the frame that c_2.q0 picks from the
     * same table. A position outside the item range leaves every dot reset. The holder list needs
     * at least as many dots as the adapter has items, or get throws IndexOutOfBoundsException.
     */
    public final void highlightDot(int position) {
        int count = this.getPagerAdapter().getItemCount();

        for(int i = 0; i < count; ++i) {
            ImageView collapsedDot = (ImageView)((ArrayList)this.holder).get(i);
            Checks.checkNotNullValue("get(...)", collapsedDot);
            setDotDrawable(collapsedDot);
            if (i == position) {
                ImageView selectedDot = (ImageView)((ArrayList)this.holder).get(position);
                Checks.checkNotNullValue("get(...)", selectedDot);
                int[] dots = {
                        2131231043,
                        2131231044,
                        2131231045,
                        2131231046,
                        2131231047,
                        2131231048,
                        2131231049,
                        2131231050,
                        2131231051,
                        2131231052,
                        2131231053,
                        2131231054,
                        2131231055,
                        2131231056,
                        2131231057,
                        2131231058,
                        2131231059,
                        2131231060,
                        2131231061,
                        2131231062,
                        2131231063,
                        2131231064,
                        2131231065,
                        2131231066,
                        2131231067,
                        2131231033,
                };
                selectedDot.setImageResource(kotlin.collections.c_2.q0(dots));
            }
        }

    }

    /**
     * The adapter is kept in payload and set by attachPager; any dot method called before that
     * fails through Checks.throwUninitialized.
     */
    public final ListItemDecoration getPagerAdapter() {
       ListItemDecoration adapter = (ListItemDecoration) payload;
       if (adapter != null) {
           return adapter;
       } else {
           Checks.throwUninitialized("basePagerAdapter");
           throw null;
       }
    }

     /**
      * Starts with $ and walks stack entries 0 through value: a list descriptor adds [index],
      * another descriptor adds .elementName when its index is at least 0, and any other key except
      * EmptyPathMarker adds ['key']. For example, value 1 with a class descriptor whose element 1
      * is named items (index 1), followed by a list descriptor with index 2, gives $.items[2];
      * value -1 gives just $.
      */
     public final String toPathString() {
        StringBuilder result = new StringBuilder();
        result.append("$");

        for (int i = 0, n = this.value + 1; i < n; i++) {
            Object usedElement = ((Object[]) this.holder)[i];
            if (usedElement instanceof SerialDescriptor) {
                SerialDescriptor enumDescriptor = (SerialDescriptor) usedElement;
                // A list entry whose index is still -1 falls through to the else branch, where the
                // negative index adds nothing.
                if (Checks.areEqual(enumDescriptor.getKind(), StructureKind.LIST) && ((int[]) this.payload)[i] != -1) {
                    result.append("[");
                    result.append(((int[]) this.payload)[i]);
                    result.append("]");
                } else {
                    int index = ((int[]) this.payload)[i];
                    if (index >= 0) {
                        result.append(".");
                        result.append(((SerialDescriptor) usedElement).getElementName(index));
                    }
                }
            } else if (usedElement != EmptyPathMarker.INSTANCE) {
                result.append("['");
                result.append(usedElement);
                result.append("']");
            }
        }

        String s = result.toString();
        Checks.checkNotNullValue("toString(...)", s);
        return s;
    }

    /**
     * True only when no shader was parsed and the ColorStateList exists and varies by state; a
     * gradient, or a list that does not vary by state, gives false.
     */
    public final boolean hasStatefulColor() {
        if ((Shader) this.holder == null) {
             Object colors = this.payload;
            if ((ColorStateList) colors != null && ((ColorStateList) this.payload).isStateful()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Mode 0: a fresh Object in holder is the monitor that setPosition locks on, and payload holds
     * the characteristics.
     */
    public PagerState(CameraCharacteristicsWrapper characteristics) {
        this.mode = 0;
        this.holder = new Object();
        this.payload = characteristics;
        this.value = 0;
    }

    /**
     * Schedules the held transport context on the uploader's WorkScheduler, passing value + 1 and
     * false, and returns null.
     */
    @Override
    public final Object execute() {
       Uploader action = (Uploader)this.holder;
       TransportContext instruction = (TransportContext)this.payload;
       int location = this.value;
       ((WorkScheduler)action.scheduler).schedule(instruction, location + 1, false);
        return null;
    }

    /**
     * Updates dot frames while the pager moves between position and position + 1; value is the
     * page whose dot is highlighted.
     */
    public final void onPageScrolled(int position, float positionOffset) {
        ImageView currentDot = (ImageView)((ArrayList)this.holder).get(this.value);
        Checks.checkNotNullValue("get(...)", currentDot);
        setDotDrawable(currentDot);
        // Offsets below 0.01 count as settled on position and offsets above 0.8 as settled on the
        // next page; only offsets between the two step the animation.
        double threshold = 0.01D;
        // 46 steps: the current dot shrinks over the first 26, then the neighbour grows
        byte collapseState = 26;
        ImageView neighborDot;
        int progress;
        int[] dots;
        if (positionOffset < threshold) {
            // Once settled, the page becomes current and its dot gets the same highlight frame
            // that highlightDot uses.
            this.value = position;
            neighborDot = (ImageView)((ArrayList)this.holder).get(position);
            Checks.checkNotNullValue("get(...)", neighborDot);
            int[] selectedDots = {
                    2131231043,
                    2131231044,
                    2131231045,
                    2131231046,
                    2131231047,
                    2131231048,
                    2131231049,
                    2131231050,
                    2131231051,
                    2131231052,
                    2131231053,
                    2131231054,
                    2131231055,
                    2131231056,
                    2131231057,
                    2131231058,
                    2131231059,
                    2131231060,
                    2131231061,
                    2131231062,
                    2131231063,
                    2131231064,
                    2131231065,
                    2131231066,
                    2131231067,
                    2131231033,
            };
            neighborDot.setImageResource(kotlin.collections.c_2.q0(selectedDots));
        } else if (positionOffset > 0.8) {
            progress = position + 1;
            this.value = position + 1;
            neighborDot = (ImageView)((ArrayList)this.holder).get(progress);
            Checks.checkNotNullValue("get(...)", neighborDot);
            dots = new int[]{
                    2131231043,
                    2131231044,
                    2131231045,
                    2131231046,
                    2131231047,
                    2131231048,
                    2131231049,
                    2131231050,
                    2131231051,
                    2131231052,
                    2131231053,
                    2131231054,
                    2131231055,
                    2131231056,
                    2131231057,
                    2131231058,
                    2131231059,
                    2131231060,
                    2131231061,
                    2131231062,
                    2131231063,
                    2131231064,
                    2131231065,
                    2131231066,
                    2131231067,
                    2131231033,
            };
            neighborDot.setImageResource(kotlin.collections.c_2.q0(dots));
        } else {
            ImageView neighborDot1;
            // A position equal to value means a forward scroll, so the next dot grows. Otherwise
            // the pager is moving back: the previous dot grows, and the offset is flipped so that
            // progress still rises as the gesture continues. On page 0 there is no previous dot,
            // so the method returns.
            if (position == this.value) {
                neighborDot1 = (ImageView)((ArrayList)this.holder).get(this.value + 1);
                Checks.checkNotNullValue("get(...)", neighborDot1);
                neighborDot = neighborDot1;
            } else {
                if (this.value == 0) {
                    return;
                }

                neighborDot1 = (ImageView)((ArrayList)this.holder).get(this.value - 1);
                Checks.checkNotNullValue("get(...)", neighborDot1);
                neighborDot = neighborDot1;
                positionOffset = 1 - positionOffset;
            }

            // For example, offset 0.3 gives step 13 and shrink frame 13; 0.6 gives 27, which only
            // resets the neighbour; 0.75 gives 34, which shows grow frame 34 - 26 = 8. A flipped
            // backward offset is at most 0.99, so the step is at most 45 and the index at most 19,
            // inside the 20-entry table.
            progress = (int)(positionOffset * 46);
            currentDot = (ImageView)((ArrayList)this.holder).get(this.value);
            Checks.checkNotNullValue("get(...)", currentDot);
            ImageView activeView = currentDot;
            if (progress < collapseState) {
                 int[] shrinkDots = {
                         2131231043,
                         2131231044,
                         2131231045,
                         2131231046,
                         2131231047,
                         2131231048,
                         2131231049,
                         2131231050,
                         2131231051,
                         2131231052,
                         2131231053,
                         2131231054,
                         2131231055,
                         2131231056,
                         2131231057,
                         2131231058,
                         2131231059,
                         2131231060,
                         2131231061,
                         2131231062,
                         2131231063,
                         2131231064,
                         2131231065,
                         2131231066,
                         2131231067,
                         2131231033,
                 };
                activeView.setImageResource(shrinkDots[progress]);
            } else if (progress == collapseState) {
                setDotDrawable(activeView);
                setDotDrawable(neighborDot);
            } else if (collapseState <= progress && progress < 32) {
                setDotDrawable(neighborDot);
            } else if (progress > 31) {
                dots = new int[]{
                        2131231033,
                        2131231014,
                        2131231015,
                        2131231016,
                        2131231017,
                        2131231018,
                        2131231019,
                        2131231020,
                        2131231021,
                        2131231022,
                        2131231023,
                        2131231024,
                        2131231025,
                        2131231026,
                        2131231027,
                        2131231028,
                        2131231029,
                        2131231030,
                        2131231031,
                        2131231032,
                };
                neighborDot.setImageResource(dots[progress - collapseState]);
            }
        }
    }

    /**
     * Looks up the color for the given state set, falling back to the default color, and caches it
     * in value; returns true only when that cached color changed.
     */
    public final boolean updateColorForState(int[] stateSet) {
        if (this.hasStatefulColor()) {
             ColorStateList colorList = (ColorStateList) this.payload;
             int newColor = colorList.getColorForState(stateSet, colorList.getDefaultColor());
             if (newColor != this.value) {
                 this.value = newColor;
                 return true;
             }
         }
        return false;
    }

    /**
     * Resizes both parallel path arrays together to length value * 2, so each descriptor keeps its
     * index at the same position; for example, value 7 gives 14 slots. Arrays.copyOf keeps the
     * existing entries.
     */
    public final void growArrays() {
        int size = this.value * 2;
         Object[] oldElements = (Object[]) this.holder;
         Object[] newElements = Arrays.copyOf(oldElements, size);
         Checks.checkNotNullValue("copyOf(...)", newElements);
         this.holder = newElements;
         int[] oldInts = (int[]) this.payload;
         int[] newInts = Arrays.copyOf(oldInts, size);
         Checks.checkNotNullValue("copyOf(...)", newInts);
         this.payload = newInts;
    }

    /**
     * Mode 3: payload gets a fresh EncodingOptions and holder the settings. The format is stored
     * in value, but encodeLog takes its format as an argument.
     */
    public PagerState(SettingsBinding settings, int format) {
        this.mode = 3;
        this.payload = new EncodingOptions();
        this.holder = settings;
        ConverterHelper.ensureInstance();
        this.value = format;
    }

    /**
     * Mode 6 starts an empty path with 8 slots, every index -1 and top index -1. Mode 5 only
     * allocates a 4-byte buffer, and every other mode gets an empty dot list.
     */
    public PagerState(int mode) {
        this.mode = mode;
        if (mode != 5) {
            if (mode != 6) {
                this.holder = new ArrayList();
            } else {
                this.holder = new Object[8];
                 int[] indices = new int[8];
                 int i = 0;

                 for (int length = indices.length; i < length; ++i) {
                     indices[i] = -1;
                 }

                 this.payload = indices;
                 this.value = -1;
            }
        } else {
            this.payload = ByteBuffer.allocate(4);
        }
    }

    /**
     * Locks on holder, so holder must not be null, as with the lock object from the
     * characteristics constructor; mode 5 instances leave holder null.
     */
    public final void setPosition(int position) {
        synchronized (holder) {
            value = position;
        }
    }

    /**
     * Creates one ImageView per adapter item; c_2.z0 picks the first dot's frame from the 20-entry
     * table and every other dot's frame from the 26-entry table. Each dot is passed to the
     * callback before it joins holder, so list index i is page i. The adapter must be attached
     * first.
     */
    public final void populateDots(Context context, FetchResult action) {
        Checks.checkNotNullParameter("context", context);
        int dotsCount = this.getPagerAdapter().getItemCount();

        for (int i = 0; i < dotsCount; i++) {
            ImageView dot = new ImageView(context);
            if (i == 0) {
                int[] dots = {
                        2131231033,
                        2131231014,
                        2131231015,
                        2131231016,
                        2131231017,
                        2131231018,
                        2131231019,
                        2131231020,
                        2131231021,
                        2131231022,
                        2131231023,
                        2131231024,
                        2131231025,
                        2131231026,
                        2131231027,
                        2131231028,
                        2131231029,
                        2131231030,
                        2131231031,
                        2131231032,
                };
                dot.setImageResource(kotlin.collections.c_2.z0(dots));
            } else {

                int[] dots = {
                        2131231043,
                        2131231044,
                        2131231045,
                        2131231046,
                        2131231047,
                        2131231048,
                        2131231049,
                        2131231050,
                        2131231051,
                        2131231052,
                        2131231053,
                        2131231054,
                        2131231055,
                        2131231056,
                        2131231057,
                        2131231058,
                        2131231059,
                        2131231060,
                        2131231061,
                        2131231062,
                        2131231063,
                        2131231064,
                        2131231065,
                        2131231066,
                        2131231067,
                        2131231033,
                };

                dot.setImageResource(kotlin.collections.c_2.z0(dots));
            }

            action.invoke(dot);
            ((ArrayList) this.holder).add(dot);
        }
    }

    /**
     * Stores the adapter and installs it on the pager. The pager's item-data observer is
     * unregistered from the previous adapter, if there is one, and registered on the new one only
     * after setAdapter, T = 0 and b() have run.
     */
    public final void attachPager(ViewPager2 pager, ListItemDecoration adapter) {
        this.payload = adapter;
        ListItemDecoration newAdapter = this.getPagerAdapter();
        androidx.recyclerview.widget.I_2 adapter1 = pager.c0.getAdapter();

        pager.j0.r(adapter1);
        ItemDataObserver observer = pager.V;

        if (adapter1 != null) {
            adapter1.unregisterAdapterDataObserver(observer);
        }

        pager.c0.setAdapter(newAdapter);
        pager.T = 0;
        pager.b();
        pager.j0.q(newAdapter);
        newAdapter.registerAdapterDataObserver(observer);
    }

    // Encodes the held settings as JSON when the format is 0 and as binary otherwise
    public final byte[] encodeLog(int nowFormatting) {
        ((EncodingOptions)this.payload).jsonOutput = 1 == (nowFormatting ^ 1);
        ((EncodingOptions)this.payload).detailed = false;
        ((SettingsBinding)this.holder).optionsAdapter = new OptionsAdapter((EncodingOptions)this.payload);

        // The jsonOutput flag set above is true only for format 0, because 0 ^ 1 is 1 while 1 ^ 1
        // is 0 and 2 ^ 1 is 3. Each call also attaches a new OptionsAdapter over the same options
        // to the settings.
        try {
            ConverterHelper.ensureInstance();
            EncoderRegistry registry = EncoderRegistry.INSTANCE;
            EncodableSettings renderedLog;
            if (nowFormatting != 0) {
                // Binary encoding
                renderedLog = new EncodableSettings((SettingsBinding) this.holder);
                BinaryEncoderBuilder binaryBuilder = new BinaryEncoderBuilder();
                registry.configure(binaryBuilder);
                // The builder's maps are copied into new HashMaps, so the encoder does not share
                // them with the builder.
                return new BinaryEncoder(new HashMap(binaryBuilder.objectEncoders), new HashMap(binaryBuilder.valueEncoders),
                        binaryBuilder.fallbackEncoder).encode(renderedLog);
            } else {
                StringWriter stringBuilder;
                JsonEncoderContext jsonStreamWriter;
                // JSON encoding
                renderedLog = new EncodableSettings((SettingsBinding) this.holder);

                JsonEncoderBuilder textWriter = new JsonEncoderBuilder();
                registry.configure(textWriter);
                // Fields with null values are left out of the JSON.
                textWriter.ignoreNullValues = true;

                stringBuilder = new StringWriter();
                // close and flush finish the JSON in the StringWriter before it is read; an
                // IOException is swallowed, and the returned bytes then hold whatever had been
                // written.
                try {
                    jsonStreamWriter = new JsonEncoderContext(
                            stringBuilder, textWriter.objectEncoders, textWriter.valueEncoders, textWriter.fallbackEncoder,
                            textWriter.ignoreNullValues);
                    jsonStreamWriter.add(renderedLog);
                    jsonStreamWriter.close();
                    jsonStreamWriter.jsonWriter.flush();
                } catch (IOException ignored) {
                    // Ignored
                }
                return stringBuilder.toString().getBytes("utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this only turns a checked
            // exception into an unchecked one.
            throw new UnsupportedOperationException("Failed to covert logging to UTF-8 byte array", e);
        }
    }

    // Mode 6 holds a path and prints it
    @Override
    public final String toString() {
        switch (mode) {
            case 6:
                return toPathString();
        }
        return super.toString();
    }

}
