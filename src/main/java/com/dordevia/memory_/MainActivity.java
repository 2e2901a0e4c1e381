/*
 * Runs a one-screen guessing game. The player thinks of a loan amount and then steps through
 * staged prompts about spending and gains; at the end the screen shows a computed balance and the
 * elapsed time. The single button's label holds the game state. Each click matches that label, may
 * pick a random amount from TCPDTD and update Balance, then calls cngTxt and cngImg. These set the
 * next label, text, colours and image, and dsblebtn re-enables the button after a delay. Sounds in
 * mpArray follow the activity lifecycle, and Replay restarts the activity, through an interstitial
 * ad when one is loaded.
 */
package com.dordevia.memory_;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dragankrstic.autotypetextview.AutoTypeTextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity {
   /**
    * Filled in onCreate from two parallel arrays, one of view ids and one of drawables, matched by
    * index.
    */
   GifView[] gvArray=new GifView[6];
   /**
    * Indexed in the order onCreate loads them: 0 start_button, 1 ready_go, 2 typewriter, 3 bgm, 4
    * climax.
    */
   MediaPlayer[] mpArray=new MediaPlayer[5];
   /**
    * Slots 0 to 3 hold fade_in, fade_out, blink and sequential, in that order.
    */
   Animation[] animArray=new Animation[5];
   View border;
   FrameLayout frameLayout,fragmentContainer;
   ImageView imageView1,imageView2,exit;
   TextView tv1,tv2;
   TypeWritter typeWriter;
   AutoTypeTextView decryption;
   Button button;
   Typeface myTypeFace;


   /**
    * Each TCPDTD row holds three possible amounts, and r.nextInt(3) picks one. Rows are 0 treat, 1
    * cash gift, 2 phone, 3 donation, 4 tour and 5 dinner. Balance starts at 0, gets cash added and
    * the other five amounts subtracted, so the loan the player imagines is never read.
    */
   int Balance=0,
           treat=0,phone=0,donation=0,tour=0,cash=0,dinner=0,
           TCPDTD[][]={{1000,1500,2000},{10000,12000,15000},{2000,2500,3000},
           {50,100,200},{1500,1800,2000},{800,900,1000}};
   /**
    * Set at the first and the last stage click; their difference is the play time shown at the
    * end.
    */
   long start,end;
   Random r=new Random();

   private InterstitialAd interstitialAd;
   private AdView mAdView;
   private FirebaseAnalytics mFirebaseAnalytics;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_main);

      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

      //obtain the FirebaseAnalytics instance
      mFirebaseAnalytics= FirebaseAnalytics.getInstance(this);


      //initializing AdMob
      mAdView = findViewById(R.id.adView);
      AdRequest adRequest = new AdRequest.Builder().build();
      mAdView.loadAd(adRequest);

      //creating Interstitial ad object
      interstitialAd=new InterstitialAd(this);
      //requesting ad from the admob sdk
      interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
      interstitialAd.loadAd(new AdRequest.Builder().build());

      // Closing the interstitial, which Replay shows when one is loaded, starts a fresh game and
      // requests the next ad.
      interstitialAd.setAdListener(new AdListener(){
         @Override
         public void onAdClosed() {
            startActivity(new Intent(getApplicationContext(),MainActivity.class));
            interstitialAd.loadAd(new AdRequest.Builder().build());
         }
      });

      int[] audioID={R.raw.start_button,R.raw.ready_go,R.raw.typewriter,R.raw.bgm,R.raw.climax};

      for(int i=0;i<audioID.length;i++)
      {
         if(mpArray[i]!=null)
            mpArray[i].release();
         mpArray[i]=MediaPlayer.create(getApplicationContext(), audioID[i]);
      }
      // Only the typewriter sound loops, so it keeps playing while text types until TypeWritter
      // pauses it at the end of each message.
      mpArray[2].setLooping(true);

      int[] animID={R.anim.fade_in,R.anim.fade_out,R.anim.blink,R.anim.sequential};

      for(int i=0;i<animID.length;i++) {
         animArray[i] = AnimationUtils.loadAnimation(getApplicationContext(), animID[i]);
      }

      int[] gifWvID={R.id.gvL,R.id.gvR,R.id.gvT,R.id.gvB,R.id.gvRobo,R.id.gvRadar};
      int[] gifID={R.drawable.detector,R.drawable.memory,R.drawable.led,R.drawable.led,R.drawable.robo,R.drawable.radar};

      for(int i=0;i<gifWvID.length;i++) {
         gvArray[i] = findViewById(gifWvID[i]);
         gvArray[i].setGIFResource(gifID[i]);
      }

      border=findViewById(R.id.border);
      border.setVisibility(View.GONE);
      frameLayout=findViewById(R.id.frameLayout);
      fragmentContainer=findViewById(R.id.fragmentContainer);

      imageView1=findViewById(R.id.imageView1);
      imageView2=findViewById(R.id.imageView2);
      exit=findViewById(R.id.exit);
      exit.setVisibility(View.GONE);

      tv1=findViewById(R.id.tv1);
      tv2=findViewById(R.id.tv2);
      typeWriter=findViewById(R.id.typeWriter);
      typeWriter.setCharacterDelay(65);
      decryption=findViewById(R.id.decryption);

      myTypeFace= Typeface.createFromAsset(getAssets(), "fonts/typewriter.ttf");
      tv1.setTypeface(myTypeFace);
      typeWriter.setTypeface(myTypeFace);
      decryption.setTypeface(myTypeFace);
      typeWriter.setText("");
      // This first message uses the 65 ms delay set just above; later messages change their delay
      // only after typing has begun, see cngTxt.
      typeWriter.animateText("Think any number above 5000 \n\n Assume that number as a Bank Loan amount",mpArray[2]);

      button=findViewById(R.id.button);
      button.startAnimation(animArray[3]);
      button.setEnabled(false);
      // The button stays disabled for 10 seconds while the intro types.
      dsblebtn(10000);
      button.setSoundEffectsEnabled(false);

      button.setOnClickListener(new View.OnClickListener() {
         String btnTxt;


         @Override
         public void onClick(View v) {
            Button b=(Button)v;
            btnTxt = b.getText().toString();
            String rs=getString(R.string.Rs);
            // Stages chain by exact label text: each branch passes the next label as btxt to
            // cngTxt. Renaming a label means changing both the test here and the string that sets
            // it.
            if(btnTxt.equals("Yes I Am Ready"))
            {
               button.setEnabled(false);
               // Timing starts here, and the background music loops until the final stage turns
               // looping off.
               start=System.currentTimeMillis();
               mpArray[3].start();
               mpArray[3].setLooping(true);

               treat = TCPDTD[0][r.nextInt(3)];
               String tv2="Total - Treat";
               String tw="Loan sanctioned successfully! So Treat your friends for \n"+rs+
                       String.valueOf(treat)+"\nand reduce this amount from total balance";
               cngTxt(true,"Treat",tv2,tw,60,"#004D40","Yes I did",15000);
               cngImg(imageView2, imageView1, R.drawable.treat);
            }

            else if(btnTxt.equals("Yes I did"))
            {
                      button.setEnabled(false);
                      // Each amount is subtracted one click after it is shown, when the player
                      // confirms the step.
                      Balance-=treat;
                      String tv2="Total - (Loan*1/2)";
                      String tw="Pay Half of the Loan amount as "+" GST "+" to Income Tax Department \n";
                      // The tax and repayment stages only show text and leave Balance unchanged.
                      cngTxt(true,"Tax Time",tv2,tw,65,"#B71C1C","Yes I paid",9000);
                      cngImg(imageView1, imageView2, R.drawable.tax);
            }

            else if(btnTxt.equals("Yes I paid"))
            {
               button.setEnabled(false);
               cash = TCPDTD[1][r.nextInt(3)];
               String tv2="Total + Cash Gift";
               String tw="Get Lucky Cash Voucher  sponsored by this game and add with your memory balance worth \n"+
                         rs+String.valueOf(cash);
               cngTxt(true,"Lucky Gift",tv2,tw,60,"#212121","Yes I got it",17000);
               cngImg(imageView2, imageView1, R.drawable.cash);

            }

            else if(btnTxt.equals("Yes I got it"))
            {
               button.setEnabled(false);
               // Worked example: treat 1500, cash 12000, phone 2500, donation 100, tour 1800 and
               // dinner 900 give 12000 - 1500 - 2500 - 100 - 1800 - 900 = 5200 at the end.
               Balance+=cash;
               phone = TCPDTD[2][r.nextInt(3)];
               String tv2="Total - Phone";
               String tw="Buy a new Phone for \n"+rs+String.valueOf(phone);
               cngTxt(true,"New Phone",tv2,tw,65,"#1A237E","Yes I bought",5000);
               cngImg(imageView1, imageView2, R.drawable.phone);

            }
            else if(btnTxt.equals("Yes I bought"))
            {
               button.setEnabled(false);
               Balance-=phone;
               donation = TCPDTD[3][r.nextInt(3)];
               String tv2="Total - Donation";
               String tw="Donate to the Child Welfare Board by \n"+rs+String.valueOf(donation);
               cngTxt(true,"Donation",tv2,tw,65,"#F4511E","Yes I donated",7000);
               cngImg(imageView2, imageView1, R.drawable.donation);

            }
            else if(btnTxt.equals("Yes I donated"))
            {
               button.setEnabled(false);
               tour = TCPDTD[4][r.nextInt(3)];
               String tv2="Total - Tour";
               String tw="Take a Tour trip for \n"+rs+String.valueOf(tour);
               cngTxt(true,"Vacation",tv2,tw,65,"#827717","Yes I went",5000);
               cngImg(imageView1, imageView2, R.drawable.tourism);

            }
            else if(btnTxt.equals("Yes I went"))
            {
               button.setEnabled(false);
               Balance-=donation;
               String tv2="Total - (1/2*Loan)";
               String tw="Because you paid GST tax properly,  Loan Amount was Discounted to Half! \n\n" +
                       "Close the Bank Loan by paying half of the Loan amount";
               cngTxt(true,"Loan Repayment",tv2,tw,60,"#01579B","Yes I repaid",20000);
               cngImg(imageView2, imageView1, R.drawable.repayment);

            }
            else if(btnTxt.equals("Yes I repaid"))
            {
               button.setEnabled(false);
               Balance-=tour;
               dinner = TCPDTD[5][r.nextInt(3)];
               String tv2="Total - Dinner";
               String tw="Give Family a dinner for \n"+rs+String.valueOf(dinner);
               cngTxt(true,"Dinner Time",tv2,tw,65,"#795548","Yes we did",5000);
               cngImg(imageView1, imageView2, R.drawable.dinner);

            }
            else if(btnTxt.equals("Yes we did"))
            {
               button.setEnabled(false);
               // Looping is turned off before the stop, so onResume no longer restarts the
               // background music once the game has ended.
               mpArray[3].setLooping(false);
               mpArray[3].stop();
               mpArray[4].start();
               end=System.currentTimeMillis();
               Balance-=dinner;
               long time=end-start;
               long seconds=time/1000;

               String tv2="";
               String tw="App sensor detected memory balance amount approximated to be \n";
               // coin is false, so no button sound plays over the climax track started above.
               cngTxt(false,"Congratulations!",tv2,tw,60,"#3E2723","Replay",10000);
               // minute and second are the remainder parts of the elapsed seconds. For 754 s:
               // toMinutes 12 minus toHours 0 times 60 gives 12, and 754 minus 12 times 60 gives
               // 34, so the text reads "level up in 12 min 34 sec".
               long minute = TimeUnit.SECONDS.toMinutes(seconds) - (TimeUnit.SECONDS
                       .toHours(seconds) * 60);

               long second = TimeUnit.SECONDS.toSeconds(seconds) -
                       (TimeUnit.SECONDS.toMinutes(seconds) * 60);

               if (minute > 59) {
                  // The field must be qualified here, because the local String tv2 in this branch
                  // hides it.
                  MainActivity.this.tv2.setText("level up ");

               }

               else if (minute < 59) {
                  MainActivity.this.tv2.setText("level up in "+ minute +" min "+ second +" sec");
               }

               // Puts the currency prefix from resources in front of the final Balance.
               decryption.animateDecryption(rs+String.valueOf(Balance));
               // After 8 seconds the result starts to blink and the exit view fades in.
               new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                           decryption.startAnimation(animArray[2]);
                           exit.setVisibility(View.VISIBLE);
                           exit.startAnimation(animArray[0]);
                        }
                     }, 8000);

                  // Swaps the game frame for the bordered result container.
                  border.setVisibility(View.VISIBLE);
                  frameLayout.setVisibility(View.GONE);
                  fragmentContainer.setVisibility(View.VISIBLE);
            }
            else if(btnTxt.equals("Replay"))
            {
               // Stops the climax track before this instance is replaced; onDestroy then releases
               // every player.
               mpArray[4].stop();

               //tracking number of replays
               Bundle params=new Bundle();
               params.putInt("ButtonID",b.getId());
               mFirebaseAnalytics.logEvent("gameReplay",params);

               // With a loaded ad, the next game is started by onAdClosed; otherwise it starts
               // right here. Both paths call finish(), so the new instance replaces this one.
               if(interstitialAd.isLoaded()) {
                  interstitialAd.show();
                  finish();
               }
               else {
                  startActivity(new Intent(getApplicationContext(), MainActivity.class));
                  finish(); }
            }
         }
      });
   }

   /**
    * Empty override, so the back key does nothing during the game.
    */
   public void onBackPressed() {
   }

   /**
    * Plays the button sound when coin is true. It sets both headers and the typed message to
    * colour clr2, starts typing tw, sets the button to its next label btxt, and re-enables the
    * button after bdelay ms. The delay is changed after animateText has already posted its first
    * tick, so only the later characters use it.
    */
   public void cngTxt(Boolean coin,String stv1,String stv2,String tw,int delay,String clr2,String btxt,int bdelay)
   {
      if(coin==true)
         mpArray[0].start();
      tv1.setText(stv1);
      tv2.setText(getString(R.string.Eq)+" "+stv2);
      tv2.startAnimation(animArray[0]);
      typeWriter.animateText(tw,mpArray[2]);
      typeWriter.setCharacterDelay(delay);
      tv1.setTextColor(Color.parseColor(clr2));
      tv2.setTextColor(Color.parseColor(clr2));
      typeWriter.setTextColor(Color.parseColor(clr2));
      button.setText(btxt);
      dsblebtn(bdelay);
   }

   /**
    * Fades nxtImg in with the new drawable and fades preImg out. Callers swap the two views at
    * each stage, so the pictures alternate between them.
    */
   public void cngImg(ImageView preImg,ImageView nxtImg,int id)
   {
      nxtImg.setImageResource(id);
      nxtImg.setVisibility(View.VISIBLE);
      nxtImg.startAnimation(animArray[0]);
      preImg.startAnimation(animArray[1]);
   }

   /**
    * Each stage disables the button before calling this, so nothing can be clicked again until
    * delay ms have passed and the next prompt has had time to type.
    */
   public void dsblebtn(int delay)
   {
      new Handler().postDelayed(new Runnable() {
               @Override
               public void run() {
                  button.setEnabled(true);
               }
            }, delay);
   }

   /**
    * finishAffinity closes this activity together with every activity below it in the same task.
    */
   public void exit(View view)
   {
      finishAffinity();
   }

   /**
    * Pauses only indices 2 to 4, the typewriter, bgm and climax players; the start_button and
    * ready_go players are left as they are.
    */
   public void onPause()
   {
      super.onPause();
      for(int i=2;i<mpArray.length;i++)
      {
         if(mpArray[i].isPlaying())
         {
            mpArray[i].pause();
         }
      }
   }

   /**
    * bgm is set to loop only while the game runs, so nothing resumes before or after. Typewriter and
    * climax are not restarted here.
    */
   protected void onResume()
   {
      super.onResume();
      if(mpArray[3].isLooping())
         mpArray[3].start();
   }

   /**
    * Each Replay starts a new instance, so this one releases its five players here.
    */
   protected void onDestroy()
   {
      super.onDestroy();
      for(int i=0;i<mpArray.length;i++)
         mpArray[i].release();
   }

}
