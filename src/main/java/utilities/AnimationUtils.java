/*
 * Wraps the YoYo animation library in static one-call helpers, each playing a fixed technique for
 * 1000 ms on one or more Android views. Each helper builds its own YoYo chain and calls playOn,
 * which starts the animation and returns without waiting. Calls made in the same method therefore
 * run side by side. Helpers that bring a view in set it VISIBLE straight after starting the
 * animation, so a view hidden beforehand appears as the motion begins.
 */
package utilities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class AnimationUtils {

    private static int counter = 0;

    /**
     * Slides the layout in from the left but does not change visibility, so the caller must
     * already have it visible for the motion to show.
     */
    public static void animateLayouts(LinearLayout linearLayout){
        YoYo.with(Techniques.SlideInLeft)
                .duration(1000)
                .playOn(linearLayout);
    }

    public static void animateLayoutSlideOutLeft(LinearLayout linearLayout){
        YoYo.with(Techniques.SlideOutLeft)
                .duration(1000)
                .playOn(linearLayout);
    }
    /**
     * Plays FlipInX, a flip about the horizontal axis rather than a slide, and shows the layout in
     * the same call.
     */
    public static void animateLayoutSlideInDown(LinearLayout linearLayout){
        YoYo.with(Techniques.FlipInX)
                .duration(1000)
                .playOn(linearLayout);
        linearLayout.setVisibility(View.VISIBLE);
    }
    public static void animateLayoutSlideInUp(LinearLayout linearLayout){
        YoYo.with(Techniques.SlideInUp)
                .duration(1000)
                .playOn(linearLayout);
        linearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only the alpha is animated and visibility is untouched, so the faded view still takes up its
     * layout space.
     */
    public static void animateTextViewFadeOut(TextView textView){
        YoYo.with(Techniques.FadeOut)
                .duration(1000)
                .playOn(textView);
    }

    public static void animateTextViewFadeIn(TextView textView){
        YoYo.with(Techniques.FadeIn)
                .duration(1000)
                .playOn(textView);
        textView.setVisibility(View.VISIBLE);
    }

    public static void animateTableRowSlideOutLeft(TableRow tableRow){
        YoYo.with(Techniques.SlideOutLeft)
                .duration(1000)
                .playOn(tableRow);
    }
    public static void animatelayoutSlideOutRight(LinearLayout linearLayout){
        YoYo.with(Techniques.SlideOutRight)
                .duration(1000)
                .playOn(linearLayout);
    }
    public static void animatelayoutFadeIn(LinearLayout linearLayout){
        YoYo.with(Techniques.FadeIn)
                .duration(1000)
                .playOn(linearLayout);
    }
    /**
     * Directions alternate: the first and third images enter from the left, the second and fourth
     * from the right, and all four start together.
     */
    public static void animateImageButtons(ImageView image1, ImageView image2,
                                           ImageView image3, ImageView image4){
        YoYo.with(Techniques.SlideInLeft)
                .duration(1000)
                .playOn(image1);
        YoYo.with(Techniques.SlideInRight)
                .duration(1000)
                .playOn(image2);

        YoYo.with(Techniques.SlideInLeft)
                .duration(1000)
                .playOn(image3);
        YoYo.with(Techniques.SlideInRight)
                .duration(1000)
                .playOn(image4);
    }

    /**
     * Both layouts start sliding out to the left, and their visibility is set to GONE in the same
     * call, without waiting for the 1000 ms animation to end.
     */
    public static void animateSignupLayout1(RelativeLayout relativeLayout1,
                                            RelativeLayout relativeLayout2){
        YoYo.with(Techniques.SlideOutLeft).duration(1000).playOn(relativeLayout1);
        YoYo.with(Techniques.SlideOutLeft).duration(1000).playOn(relativeLayout2);
        relativeLayout1.setVisibility(View.GONE);
        relativeLayout2.setVisibility(View.GONE);
    }

    /**
     * Both views slide in from the right together and are made visible as the animation starts.
     */
    public static void animateSignupLayout2(RelativeLayout relativeLayout1, LinearLayout linearLayout){
        YoYo.with(Techniques.SlideInRight).duration(1000).playOn(relativeLayout1);
        YoYo.with(Techniques.SlideInRight).duration(1000).playOn(linearLayout);
        relativeLayout1.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Plays a side-to-side shake in place; visibility and text are left unchanged.
     */
    public static void animateEdittextShake(EditText editText){
        YoYo.with(Techniques.Shake)
                .duration(1000)
                .playOn(editText);
    }

    /**
     * The two rows enter from opposite sides at the same time: the first from the left, the second
     * from the right.
     */
    public static void animateTableRow(TableRow tableRow1, TableRow tableRow2){
        YoYo.with(Techniques.SlideInLeft).duration(1000).playOn(tableRow1);
        YoYo.with(Techniques.SlideInRight).duration(1000).playOn(tableRow2);
    }
    public static void animateEdittextSlideInLeft(EditText editText){
        YoYo.with(Techniques.SlideInLeft).duration(1000).playOn(editText);
    }
    public static void animateButtonFadeIn(Button button){
        YoYo.with(Techniques.FadeIn).duration(1000).playOn(button);
    }
    public static void animateRatingBarFadeIn(RatingBar ratingBar){
        YoYo.with(Techniques.FadeIn).duration(1000).playOn(ratingBar);
    }

    public static void animateEdittextSlideInUp(EditText editText){
        YoYo.with(Techniques.SlideInUp).duration(1000).playOn(editText);
    }

    public static void animateButtonSlideInUp( Button button){
        YoYo.with(Techniques.SlideInUp).duration(1000).playOn(button);
    }
    public static void animateCardViewSlideInUp(CardView cardView){
        YoYo.with(Techniques.SlideInUp).duration(1000).playOn(cardView);
    }
    public static void animateCardViewSlideInDown(CardView cardView){
        YoYo.with(Techniques.SlideInDown).duration(1000).playOn(cardView);
    }
    public static void animateCardViewSlideInRight(CardView cardView){
        YoYo.with(Techniques.SlideInRight).duration(1000).playOn(cardView);
    }
    /**
     * The two layouts bounce in toward each other, the first from the right and the second from
     * the left, and both are made visible at once.
     */
    public static void animateUserTypelayout(RelativeLayout relativeLayout1, RelativeLayout relativeLayout2){
        YoYo.with(Techniques.BounceInRight).duration(1000).playOn(relativeLayout1);
        YoYo.with(Techniques.BounceInLeft).duration(1000).playOn(relativeLayout2);
        relativeLayout1.setVisibility(View.VISIBLE);
        relativeLayout2.setVisibility(View.VISIBLE);

    }
    /**
     * Uses the same opposite-side bounce pattern as animateUserTypelayout, applied to two text
     * views.
     */
    public static void animateVisitWebsitelayout(TextView textView1, TextView textView2){
        YoYo.with(Techniques.BounceInRight).duration(1000).playOn(textView1);
        YoYo.with(Techniques.BounceInLeft).duration(1000).playOn(textView2);
        textView1.setVisibility(View.VISIBLE);
        textView2.setVisibility(View.VISIBLE);

    }

}
