package es.jalverex.android.vader;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int keywords=0x7f010003;
        public static final int primaryTextColor=0x7f010001;
        public static final int refreshInterval=0x7f010004;
        public static final int secondaryTextColor=0x7f010002;
    }
    public static final class drawable {
        public static final int botones=0x7f020000;
        public static final int btn_black91=0x7f020001;
        public static final int btn_black_pressed9=0x7f020002;
        public static final int caravader2=0x7f020003;
        public static final int caravader21=0x7f020004;
        public static final int caravader22=0x7f020005;
        public static final int caravader23=0x7f020006;
        public static final int caravader24=0x7f020007;
        public static final int checkbox=0x7f020008;
        public static final int checkbox_off=0x7f020009;
        public static final int checkbox_on=0x7f02000a;
        public static final int icon=0x7f02000b;
        public static final int micheck=0x7f02000c;
        public static final int palpatine=0x7f02000d;
        public static final int palpatine1=0x7f02000e;
        public static final int palpatine2=0x7f02000f;
        public static final int palpatine3=0x7f020010;
        public static final int progress_horizontal=0x7f020011;
        public static final int jalverex=0x7f020012;
        public static final int sableanakin4=0x7f020013;
        public static final int vadertalks=0x7f020014;
        public static final int yoda=0x7f020015;
    }
    public static final class id {
        public static final int about=0x7f070000;
        public static final int about2=0x7f070002;
        public static final int ad=0x7f070013;
        public static final int animacion_palpatine=0x7f070017;
        public static final int animacion_vader=0x7f070018;
        public static final int barraAmpChorus=0x7f07000a;
        public static final int barraAmpFlanger=0x7f07000d;
        public static final int barraFreqChorus=0x7f070009;
        public static final int barraFreqFlanger=0x7f07000c;
        public static final int barraFreqPlay=0x7f070007;
        public static final int chorus=0x7f070008;
        public static final int chorus2=0x7f07000b;
        public static final int conf=0x7f070016;
        public static final int fondo=0x7f070012;
        public static final int freqplay=0x7f070006;
        public static final int graba=0x7f070014;
        public static final int hasbreath=0x7f07000f;
        public static final int logo_jalverex=0x7f070001;
        public static final int ok=0x7f070010;
        public static final int play=0x7f070015;
        public static final int respiracion=0x7f07000e;
        public static final int restore=0x7f070011;
        public static final int textonotas=0x7f070004;
        public static final int volverAbout=0x7f070003;
        public static final int volverNotas=0x7f070005;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int ayuda=0x7f030001;
        public static final int conf=0x7f030002;
        public static final int main=0x7f030003;
    }
    public static final class raw {
        public static final int respiracion=0x7f040000;
    }
    public static final class string {
        public static final int about=0x7f060012;
        public static final int about2=0x7f060013;
        public static final int app_name=0x7f060000;
        public static final int audioerror=0x7f06000b;
        public static final int badfreqrec=0x7f06000c;
        public static final int botonvolver=0x7f060014;
        public static final int conf=0x7f060007;
        public static final int filelog=0x7f06000f;
        public static final int grabando=0x7f060005;
        public static final int help=0x7f060011;
        public static final int init=0x7f060004;
        public static final int invalidbuffer=0x7f06000d;
        public static final int norecords=0x7f06000e;
        public static final int notcard=0x7f06000a;
        public static final int ok=0x7f060003;
        public static final int play=0x7f060002;
        public static final int playfailed=0x7f060010;
        public static final int procesando=0x7f060006;
        public static final int rec=0x7f060001;
        public static final int respiracion=0x7f060009;
        public static final int texto_ayuda=0x7f060015;
        public static final int textobarrafreq=0x7f060008;
    }
    public static final class style {
        public static final int Button=0x7f050000;
        public static final int EstiloProgress=0x7f050003;
        public static final int EstiloTotal=0x7f050004;
        public static final int MyDialogTheme=0x7f050002;
        public static final int MyTheme=0x7f050001;
        public static final int Transparente=0x7f050005;
    }
    public static final class styleable {
        /** 
         Attributes that can be used with a com_admob_android_ads_AdView.
         @see #com_admob_android_ads_AdView_backgroundColor
         @see #com_admob_android_ads_AdView_keywords
         @see #com_admob_android_ads_AdView_primaryTextColor
         @see #com_admob_android_ads_AdView_refreshInterval
         @see #com_admob_android_ads_AdView_secondaryTextColor
        */
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        /**
          @attr name es.jalverex.android.vader:backgroundColor
        */
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        /**
          @attr name es.jalverex.android.vader:keywords
        */
        public static final int com_admob_android_ads_AdView_keywords = 3;
        /**
          @attr name es.jalverex.android.vader:primaryTextColor
        */
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        /**
          @attr name es.jalverex.android.vader:refreshInterval
        */
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        /**
          @attr name es.jalverex.android.vader:secondaryTextColor
        */
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
    };
}
