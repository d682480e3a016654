/*
 * Runs a memory card-matching game on one full-screen canvas. It loads every image up front, keeps
 * all menu, board and animation state in fields, paints the screen chosen by screenState, and
 * turns key and pointer presses into cursor moves, menu choices and one-shot input flags. A game
 * starts with newGame, which clears the board and calls startLevel, where shuffleFaces picks the
 * faces and dealCards lays them out. Picking a face-down card stores it through selectCard, and
 * paint plays its reveal through drawSelectedCards. checkIdleMatch then calls checkMatch once
 * enough cards are up, and the chosen animation ends by setting roundDone. Because paint also
 * advances frame counters, each repaint is one animation step, and the painting and input paths
 * share the same fields.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CardMatchCanvas extends FullCanvas {
    /**
     * Created by the constructor; the sound calls in this code go through SoundPlayer's static
     * playRight, playWrong, playWin and stopPlayer rather than through this instance.
     */
    public SoundPlayer sound = null;               //声音播放
    /**
     * menuRow is the highlighted row on the configuration screen, 0 for the mode arrows and 1 for
     * the level number, wrapping between the two. idleTicks is zeroed by startLevel and read by
     * pointerPressed, which lets presses through while it is at most 3 and sets it to 301
     * otherwise. pressCount counts pointer presses on the game-complete screen, and newGame zeroes
     * it.
     */
    int menuRow=0, idleTicks=0, pressCount=0, frameIndex=0;
    /**
     * Fixed screen size used for every full-screen clip, fill and centring calculation; paint
     * never asks the canvas for its real size, so the layout assumes a 240 by 320 display.
     */
    int canvasWidth=240, canvasHeight=320;
    boolean loaded = false;
    //点击事件
    int tapStage=0,tapX=0,tapY=0,secondTapX=0,secondTapY=0;
    //文本
    int scrollRow=0,linesPerPage=7;
    /**
     * Holds the wrapped lines of the current text, indexed by lineCount in wrapText, so the
     * wrapped text must fit in 70 lines. wrapText appends to whatever an entry already holds, so
     * clearText has to fill the array with single spaces before a new text is wrapped; a null
     * entry would be joined as the four letters null.
     */
    String[] textLines = new String[70];
    /**
     * text is the source string that wrapText splits into textLines, replaced through setText;
     * helpText and adText are declared in the same statement and hold two long texts whose blank
     * lines come from doubled newlines.
     */
    String text = "",
    //帮助文本
    helpText ="游戏分普通版和加强版，可在游戏设置里选择难度及关卡。"+
		"普通版只需翻出两张相同纸牌；而加强版需三张。\n\n"+

		"操作指南：\n"+
		"按方向键移动光标，确定键或‘5’键翻看，"+
		"靠记忆依次翻出相同的几张牌即可消去，"+
		"限定时间内消完所有纸牌过关。随着关数增加，"+
		"难度也越大，建议玩游戏时自备‘滴眼液’一瓶。\n\n"+

		"温馨提示：\n"+
		"游戏前设置好手机声音，以获得最佳效果。\n\n"+

		"服务电话：\n"+
                "0000-0000000\n"+
		"000000000000\n"+
		"服务邮箱：\n"+
                "service@game-studio.example";
    //广告文本
    String adText =
		"毫不迟疑，加入“热力部落”，即刻获赠新热力最火游戏！"+
                "每月送出一部游戏手机，更可能全年玩免费游戏哦！详见：\n"+
                "手机网址：\n"+
                "play.game-studio.example\n"+
                "互联网站：\n"+
                "play.game-studio.example\n\n"+

                "最劲精品推介\n"+
                "*王牌小兵系列*：\n"+
                "正义之矛\n"+
                "3D坦克大战\n"+
                "3D机甲特勤\n"+
                "3D特种精英\n"+
                "火星任务\n"+
                "敌后武工队\n"+
                "王牌小兵\n"+
                "*坏企鹅系列*：\n"+
                "3D光子隧道\n"+
                "泰坦尼克\n"+
                "极地运动家\n"+
                "太空骇客\n"+
                "炼狱魔龙\n"+
                "冰岛惊魂\n"+
                "坏企鹅\n"+
                "坏企鹅II\n"+
                "*西游三部曲*：\n"+
                "悟空传\n"+
                "*双人对战*：\n"+
                "楚汉争霸\n"+
                "*十三姨探案系列*：\n"+
                "孤岛迷案\n"+
                "*角色扮演*：\n"+
                "魔龙传奇\n"+
                "*恶搞游戏*：\n"+
                "魔兔之月\n"+
                "*益智游戏*：\n"+
                "千里走单骑\n\n"+

                "尽在梦网百宝箱：\n"+
                "Wap地址：\n"+
                "mbox.game-portal.example\n" +
                "Web地址：\n" +
                "www.game-portal.example\n\n" +

                "*敬请期待*：\n" +
                "水浒战纪\n" +
                "七彩瀑传说\n" +
                "海洋之光\n" +
                "动物列车\n" +
                "厦门麻将\n" +
		"魔鬼教官\n" +
		"俏食神";
    /**
     * Cursor state of wrapText. charIndex is the next character to read, so once it reaches the
     * end a later call does not wrap again. lineCount is the zero-based index of the line being
     * filled, so lineCount + 1 lines exist. needsScroll becomes 1 once (lineCount + 1) * 15 +
     * textPos exceeds limitY; with limitY 100 and textPos 0 that first happens at lineCount 6,
     * since 7 * 15 = 105. setText zeroes all four.
     */
    int textPos=0,  charIndex=0, lineCount=0, needsScroll=0;

    int cardWidth = 35, cardHeight = 35;
    Display display;
    Game game=null;
    int pendingAction=0,pendingValue=0;
    Image companyLogo, studioLogo, flashIcon;
    Image wordImage, selImage, cardBack, titleImage,
         brandImage, spareImage, okImage, backImage,
         settingsImage, levelNumber, pauseImage, pauseBackground,
         yearDigits, logoImage, logoWord, arrowImage, backKey,
         chooseImage, levelImage, buttonImage,bigNumber,
         smallNumber, bigDigits, smallDigits, turnCard,cardImage1,cardImage2,cardImage3,
	 bankImage, passLevelImage,failImage,passGameImage,updownImage,soundImage;//生成一些ＩＭＡＧＥ

    /**
     * Five face sprite sheets, each holding one frame per face value in a grid read by drawFrame.
     * The board and the reveal highlight draw from cardFaces[0] with the boardFaces value as the
     * frame; only the match animation switches to sheets 1 to 4 through faceMap.
     */
    Image cardFaces[] = new Image[5];//牌面
    /**
     * For each step of the match animation, faceMap gives the cardFaces sheet to use. faceStep
     * walks it from 0 to 17, so the matched cards cycle through sheets 1 to 4 and matchPhase lasts
     * 18 repaints. Every entry must stay between 0 and 4 to index cardFaces.
     */
    int faceMap[] ={1,1,2,2,3,3,4,4,1,1,2,2,3,3,4,4,4,4},faceStep;//牌的转换
    protected boolean started = true;
    /**
     * keyFlag and the direction, soft-key, back and menu flags are one-shot signals: keyPressed
     * sets them to 1 and only resetInput clears them, so whatever reads them has to clear them
     * after acting or the same press is seen again.
     */
    protected int keyFlag = 0;
    int leftFlag = 0;
    int rightFlag = 0;
    int upFlag = 0;
    int downFlag = 0;
    int softLeftFlag = 0;
    int softRightFlag =0;
    int backFlag = 0;
    int menuFlag = 0;
    /**
     * Held flags mirror whether a direction key is down. keyPressed sets them only on the play
     * screen, and keyReleased clears all four on any release.
     */
    int leftHeld = 0;
    int rightHeld = 0;
    int upHeld = 0;
    int downHeld = 0;
    int levelWon = 0;
    int hintCount = 0;
    int selectCount = 0;
    int swapCount = 0;
    /**
     * Selects what paint draws and how keyPressed treats keys: -2 the growing title, -1 the brand
     * image, 0 the company logo animation, 3 the main menu, 4 the play board, 5 the sound setting,
     * 6 the game configuration, and 7 and 8 the scrolling text pages. hideNotify gives 100 its own
     * handling. Any other value paints only the white background plus the overlays.
     */
    int screenState = -2;
    /**
     * Frame counter for the intro and menu animations. It sets the reveal width on the loading
     * screen, the slide and flash frames on the logo screen, and how far the main-menu arrow is
     * pushed out.
     */
    int animTick = 0;
    Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    /**
     * Highlighted main-menu item, wrapping over 0 to 4 and drawn as that frame of logoWord.
     * drawBankScreen draws frame menuIndex - 1 of wordImage, so the text pages expect it to be at
     * least 1.
     */
    int menuIndex = 0;
    boolean unusedFlag = false;//全局标志位
    int moveCount = 0;
    /**
     * menuDir records the last menu move: 0 none, 1 back (up, left, 2 or 4) and 2 forward (down,
     * right, 6 or 8). It picks which arrow paint nudges, and the play screen's bottom bar resets 1
     * to 0 after drawing its other button cell once. newGame sets turnCount to 1.
     */
    int menuDir = 0,turnCount=0,matchCount=0;//菜单箭头方向等
    /**
     * Shared by shuffleFaces and dealCards; each random index is Math.abs of nextInt reduced
     * modulo the array length.
     */
    Random random = new Random();//随机函数
    /**
     * newGame sets it to 1; the text pages draw their scroll arrows only on even values, so the
     * arrows blink as it changes.
     */
    int frameCounter = 0;
    int score = 0;//游戏分数
    /**
     * Zero-based current level, valid from 0 to 5 as an index into levelTimes and groupSizes;
     * checkBoardFull ends the whole game when level 5 is cleared. pickIndex, declared next, is the
     * level chosen on the configuration screen.
     */
    int levelIndex = 0;//游戏关卡顺序
    int pickIndex = 0;
    /**
     * 0 for the pair game and 1 for the triple game; newGame derives cardsPerTurn from it and
     * dealCards uses it to choose copies per face. optionIndex is the mode highlighted on the
     * configuration screen, wrapping over 0 and 1.
     */
    byte gameMode = 0;
    byte optionIndex = 0;

    /**
     * Seconds subtracted from each base time in levelTimes, one offset per game mode.
     */
    int normalTimeOffset = 25, advancedTimeOffset = 15;
    /**
     * Seconds allowed per level, indexed [gameMode][levelIndex]. Mode 0 runs 60, 55, 50, 45, 40,
     * 35 and mode 1 runs 70 down to 45. For example, levelTimes[1][0] is 85 - 15 = 70.
     */
    int levelTimes[][] = {{85 - normalTimeOffset, 80 - normalTimeOffset, 75 - normalTimeOffset, 70 - normalTimeOffset, 65 - normalTimeOffset, 60 - normalTimeOffset}, {85 - advancedTimeOffset, 80 - advancedTimeOffset, 75 - advancedTimeOffset, 70 - advancedTimeOffset, 65 - advancedTimeOffset, 60 - advancedTimeOffset}};//游戏时间
    /**
     * Seconds for the current level, overwritten by startLevel from levelTimes. The play screen
     * prints it as three large digits: 60 becomes 0 then 60, and 7 becomes 0, 0, 7.
     */
    int levelTime = 85;//游戏时间，秒数
    /**
     * deckOrder holds a shuffled permutation of the face values 0 to 14 made by shuffleFaces;
     * dealCards uses only its first groupSizes entries, so those are the faces that reach the
     * board.
     */
    byte deckSize = 15;
    byte deckOrder[] = new byte[deckSize];//牌组顺序
    /**
     * Number of distinct faces dealt, indexed [gameMode][levelIndex]. dealCards repeats the group
     * until all 30 slots are filled. Pair mode at level 0 deals 8 faces twice for 16 cards, then
     * the first 7 of them twice more for the last 14, so seven faces appear four times and one
     * twice. With 15 faces in pair mode or 10 in triple mode, one pass fills the board exactly.
     */
    byte groupSizes[][] = {{ 8, 10, 11, 13, 15, 15}, { 5,  6,  7,  8,  9, 10}};
    /**
     * roundDone is set when a turn's match or flip-back animation finishes, and keyPressed accepts
     * no new pick while it is true. turnMatched tells clearSelection whether the finished turn was
     * a match; the end of the fold animation sets it.
     */
    boolean roundDone = false,turnMatched = false;//清除
    /**
     * The board is 6 columns by 5 rows of 35 by 50 pixel cards, and keyPressed wraps the cursor at
     * each edge.
     */
    byte boardCols = 6, boardRows = 5;//宽度，高度
    byte cursorCol = 0, cursorRow = 0,cardW = 35, cardH = 50;
    /**
     * Fixed when the fields are initialised, so changing boardCols or boardRows later does not
     * resize the arrays below. A slot index is row * boardCols + col: column 2 of row 3 is 3 * 6 +
     * 2 = 20.
     */
    int boardSize = boardCols * boardRows;
    byte boardFaces[] = new byte[boardSize];
    /**
     * boardFaces holds each slot's face value. boardState holds 99 for a face-down card, the face
     * value (0 to 14) once it is picked, and 100 once it is removed; face values stay below 99,
     * which lets 99 and 100 act as markers.
     */
    byte boardState[] = new byte[boardSize];
    int cardsPerTurn = 2;//一次翻２张牌
    /**
     * One row per picked card in pick order, as {face, column, row}; a face of 99 marks an empty
     * slot. Pair mode uses rows 0 and 1, and triple mode uses all three.
     */
    byte selected[][] = new byte[3][3];//3张牌
    /**
     * levelComplete and gameComplete switch the play screen to its result images, and lostRound
     * shows the fail banner and stops cursor movement. canContinue makes the main menu show its
     * right-hand button. soundOn gates the match, mismatch and win sounds, and musicOn is the
     * choice made on the sound screen.
     */
    boolean levelComplete = false, gameComplete = false,//关卡，全部通关
            lostRound = false,//输赢标志
            canContinue = false,
            soundOn  = true,//是否有声
            musicOn = true, helpShown = false, blinkOn = false, wasFlipped = false;
    /**
     * fadeMode picks the overlay drawFade paints after each screen, with 0 meaning none; fadeStep
     * is its stripe width, from 0 to 16. startFade sets fadeTarget to 3.
     */
    int fadeMode = 0, fadeStep = 0, fadeTarget = -99;//淡出变量
    /**
     * Board origin and spacing: a card sits at boardX + col * 36 and boardY + row * 51, so column
     * 5 starts at x 193 and row 4 at y 219. cursorBlink and selectBlink each count 0 to 8 and
     * wrap, selecting a frame of chooseImage for the blinking highlight.
     */
    int boardX  = 13, boardY = 15, cardGap = 1,cursorBlink, selectBlink;
    /**
     * turnFrame is the turnCard frame of a flipping card and rests at 6; a reveal counts it down
     * below 0 and a flip-back counts it up from 0. flipFrame drives the ripple and shake frames.
     * animFrames maps animIndex to a fold frame over 18 steps.
     */
    int turnFrame = 6, flipFrame, animFrames[] = { 0, 1, 2, 3, 4, 5, 6, 7, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
    int animIndex;
    /**
     * Phases of a matched turn: matchPhase plays first, then foldPhase, and shakePhase starts part
     * way through the fold. The Revealed flags mark a slot whose reveal is still playing.
     * turnActive stays true from a pick until its reveal ends, but the last card of a turn keeps
     * it set until the match or flip-back ends. That blocks further picks and lets checkIdleMatch
     * run.
     */
    boolean matchPhase, foldPhase, shakePhase,
    firstRevealed = false, secondRevealed = false,
    thirdRevealed = false, turnActive = false;
    /**
     * turnState 0 means picking and revealing, 1 the match animation, and 2 the flip-back after a
     * mismatch. yearTick drives the year digits on the main menu. dropY is the top of the falling
     * result banner; it grows by 7 per repaint while at most 50, so it stops at 56.
     */
    int turnState = 0, yearTick, dropY;//翻牌状态

    /**
     * showNotify sets visible and hideNotify reads it. pausedShown makes paint cover the screen
     * with the pause overlay and makes the play screen ignore moves and picks; stopSound sets it.
     */
    protected boolean visible = true;
    protected boolean pausedShown = false;
    /**
     * idleTimer counts checkIdleMatch calls before a full selection is judged. pendingCard holds
     * the face under the cursor at the last select press on the board.
     */
    int idleTimer = 0;
    byte pendingCard = -1;

    /**
     * Both image sets load here, before the canvas is shown. paint reads image sizes and draws
     * images directly, so a screen whose image failed to load would end in a NullPointerException
     * when painted.
     */
    public CardMatchCanvas(Display d, Game controller) {//构造函数
        this.game = controller;
        display = d;
        sound = new SoundPlayer();
        loadLogoImages();
        loadCardImages();
    }

    public void showCanvas (){
        display.setCurrent(this);
    }

    /**
     * All five loads share one try, so the first failure skips the rest and leaves them null; the
     * error is only printed.
     */
    public void loadLogoImages(){//加载公司图片图片
        try{
            titleImage  = Image.createImage("/m_logo.png");
            brandImage  = Image.createImage("/b_logo.png");
            companyLogo = Image.createImage("/company_logo.png");
            studioLogo  = Image.createImage("/simlife.png");
	    flashIcon   = Image.createImage("/flash.png");
        }
        catch (Exception e){
            System.out.println("load logo image error "+e);
        }
    }

    /**
     * Loads every board, menu and animation image in one try. As in loadLogoImages, a failed load
     * leaves that image and every later one in the list null, and only a message is printed.
     */
    public void loadCardImages(){//加载图片
    	try{
	    okImage       = Image.createImage("/ok.png");          //“确定”按钮
            backImage     = Image.createImage("/back.png");	       //背景图
            wordImage     = Image.createImage("/word.png");	       //字框
	    selImage      = Image.createImage("/sel.png");	       //选择框
            cardBack      = Image.createImage("/pai0.png");	       //牌底
	    cardFaces[0]  = Image.createImage("/pai1.png");	       //图样1
	    cardFaces[1]  = Image.createImage("/pai2.png");	       //图样2
	    cardFaces[2]  = Image.createImage("/pai3.png");	       //图样3
	    cardFaces[3]  = Image.createImage("/pai4.png");	       //图样4
	    cardFaces[4]  = Image.createImage("/pai5.png");	       //图样5
	    settingsImage = Image.createImage("/set.png");	       //设置按钮

            pauseImage      = Image.createImage("/pause.png");     //暂停图标
            pauseBackground = Image.createImage("/pause2.png");

	    logoImage     = Image.createImage("/LOGO.png");	       //LOGO图
	    logoWord      = Image.createImage("/logoword.png");    //主页面字框
	    arrowImage    = Image.createImage("/leftright.png");   //左右键
	    yearDigits    = Image.createImage("/2008.png");	       //年号

            backKey       = Image.createImage("/back_k.png");      //按键底框
	    chooseImage   = Image.createImage("/choose.png");      //选择框
	    bigNumber     = Image.createImage("/bnumber.png");     //大数字
	    smallNumber   = Image.createImage("/snumber.png");     //小数字
	    levelImage    = Image.createImage("/level.png");	     //关卡数字
	    levelNumber   = Image.createImage("/levelnum.png");    //关卡选择数字
	    buttonImage   = Image.createImage("/button.png");      //按钮背景图

            bigDigits     = Image.createImage("/B_number.png");    //大数字
	    smallDigits   = Image.createImage("/S_number.png");    //小数字

            turnCard      = Image.createImage("/turncard.png");

	    bankImage     = Image.createImage("/bank.png");	    //文本页面标题

            cardImage1    = Image.createImage("/card1.png");
            cardImage2    = Image.createImage("/card2.png");
            cardImage3    = Image.createImage("/card3.png");

	    passLevelImage= Image.createImage("/passlevel.png");   //过关页面
	    failImage     = Image.createImage("/fail.png");	     //失败页面
	    passGameImage = Image.createImage("/passgame.png");    //通关页面

            updownImage   = Image.createImage("/updown.png");
	    soundImage    = Image.createImage("/sound.png");       //声音设置图片
	}
        catch(Exception e){
           System.out.print("Open image file error!" + e);
        }
    }

    /**
     * Drops the intro images so their memory can be reclaimed. The loading, brand and logo screens
     * read these images in paint, so screenState must be past 0 before this is called.
     */
    public void releaseLogoImages(){
       titleImage=null;
       brandImage=null;
       companyLogo=null;
       studioLogo=null;
       flashIcon=null;
    }

    /**
     * Clears the one-shot flags but not the held flags, which only keyReleased and showNotify
     * clear.
     */
    public void resetInput(){
        keyFlag = 0;
        leftFlag = 0;
        rightFlag = 0;
        softLeftFlag = 0;
        downFlag = 0;
        upFlag = 0;
        softRightFlag = 0;
        backFlag = 0;
        menuFlag = 0;
    }

    /**
     * Draws the w by h region of bmp whose top-left is (srcX, srcY) at (dstX, dstY). It clips to
     * the target rectangle and draws the whole image shifted back by the source offset. The clip
     * is left set, so later full-screen drawing must reset it, as paint does with setClip.
     */
    private void drawSprite(Graphics dst, Image bmp, int dstX, int dstY, int w, int h, int srcX, int srcY) {
        dst.setClip(dstX, dstY, w, h );
	dst.drawImage(bmp, dstX - srcX, dstY - srcY, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Frames are laid out row by row, where cols per row is the sheet width divided by frameW. On
     * a sheet four frames wide, frame 6 lies in column 2 of row 1, so the image is drawn at dstX -
     * 2 * frameW and dstY - frameH. A frame past the sheet's end is clipped away and shows
     * nothing.
     */
    private void drawFrame(Graphics dst, int dstX, int dstY, int frameW, int frameH, int frame, Image bmp) {
        int cols = bmp.getWidth() / frameW;
        dst.setClip(dstX, dstY, frameW, frameH );
	dst.drawImage(bmp, dstX - (frame % cols) * frameW, dstY - (frame / cols) * frameH, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Writes the decimal digits of number left to right, using each digit as a frame index and
     * stepping frameW + 3 pixels: 45 with 7-pixel digits puts 4 at dstX and 5 at dstX + 10. number
     * must not be negative, because the minus sign would reach Integer.parseInt. The clip is reset
     * to the whole screen afterwards.
     */
    private void drawNumber(Graphics dst, int number, int dstX, int dstY, int frameW, int frameH, Image bmp) {
        String number_str = String.valueOf(number);
        int i;
        for(i = 0; i < number_str.length(); i++)
        {
            drawFrame(dst, (frameW + 3) * i + dstX,dstY, frameW, frameH, Integer.parseInt(number_str.substring(i, i + 1)), bmp);
        }
        dst.setClip(0 , 0, canvasWidth, canvasHeight);
    }

    /**
     * Moves the text up one page, stopping at page 0.
     */
    public void scrollUp(){//滚动
        if ( scrollRow > 0) scrollRow--;
    }
    /**
     * There is no upper limit here; drawText pulls scrollRow back to the last page when painting.
     */
    public void scrollDown(){
        scrollRow++;
    }
    /**
     * Fills every line with a single space so wrapText can append to it, then asks for garbage
     * collection.
     */
    public void clearText(){
        int i;
        for (i = 0; i < textLines.length; i++) textLines[i]=" ";
        System.gc();
    }
    /**
     * Restarts wrapping at the first character but leaves textLines and scrollRow as they are, so
     * the old lines must be cleared with clearText and the page reset separately.
     */
    public void setText(String text){
        this.text=text;
        this.textPos=0; this.charIndex=0; lineCount=0; needsScroll=0;
        System.gc();
    }
    public void drawText(Graphics graphics, int posX, int posY){ //绘制文本
        int i;
        if(scrollRow*linesPerPage > lineCount) scrollRow=lineCount/linesPerPage;
	for(i=scrollRow*linesPerPage; (i < (scrollRow+1)*linesPerPage)&&(i<=lineCount); i++)
            graphics.drawString(textLines[i], posX,posY+(i-scrollRow*linesPerPage)*(20),Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Splits text into textLines by pixel width in font, running to the end in one call. A newline
     * starts the next line. Otherwise the character is appended, and once the line is wider than
     * lineWidth the next line begins, so the overflowing character stays on the wider line. A
     * newline right after such a break is skipped so it leaves no empty line.
     */
    public void wrapText(int lineWidth, int limitY){
        while (charIndex < text.length()) { //剪切出对话文本
            // 设置分行符
            if (text.charAt(charIndex) == '\n') lineCount++;
            else {
                textLines[ lineCount ] = "" + textLines[ lineCount ] + text.charAt(charIndex);
                if( font.stringWidth( textLines[ lineCount ] ) > lineWidth        ) {
                    lineCount++;
                    if (charIndex + 1 < text.length() && text.charAt(charIndex + 1) == '\n') {
                        charIndex++;
                    }
                }
            }
            charIndex++;//下个字
            if ((lineCount + 1) * 15 + textPos > limitY) needsScroll = 1;
        }
    }



    /**
     * Resets score, cursor, flags and all animation state for a fresh run of the current gameMode
     * and levelIndex, which it reads but does not change. Errors from clearBoard or startLevel,
     * such as a level outside 0 to 5, are printed and the run continues with whatever the board
     * holds. The selection is emptied last.
     */
    public void newGame(){
    turnMatched = false;
    cursorCol = 0;
    cursorRow = 0;
    score     = 0;
    moveCount = 0;
    turnCount = 1;
    canContinue = false;
    frameCounter = 1;
    // 设置当前模式
    cardsPerTurn = gameMode == 1 ? 3 : 2;

    helpShown = false;
    blinkOn = false;
    wasFlipped = false;
    lostRound = false;
    levelComplete = false;
    gameComplete = false;
    pressCount = 0;
    cursorBlink = 0;
    selectBlink = 0 ;
    turnFrame = 6;
    flipFrame = 0;
    faceStep = 0;
    matchPhase = foldPhase = shakePhase = false;
    firstRevealed = false;
    secondRevealed = false;
    thirdRevealed = false;
    turnActive  = false;
    turnState = 0;
    dropY = 0;
    // 初始化关卡，牌组，牌和翻牌
    try {
        clearBoard();
        startLevel(levelIndex, gameMode);
    } catch (Exception e) {
        System.out.println(e.getMessage());
        e.printStackTrace();
    }
    // 清空选择
    for (int i = 0; i < 3; i++) {
        selected[i][0] = 99;
        selected[i][1] = 0;
        selected[i][2] = 0;
    }
}
/**
 * Zeroes deckOrder and boardFaces and turns every slot face down (99), ready for startLevel to
 * refill them.
 */
public void clearBoard(){ //清除一局
        int i;
   //首先，重置牌板和牌堆
    for (i = 0; i < deckSize; i++) {
        deckOrder[i] = 0;
    }//游戏一局所需要的牌
    for (i = 0; i < boardSize; i++) {
        boardFaces[i] = 0;
        boardState[i] = 99;
    }
}
/**
 * The level index and type must be valid indexes into levelTimes and groupSizes, which means 0..5
 * and 0..1. shuffleFaces must run before dealCards, because dealCards reads deckOrder.
 */
public void startLevel(int levelIndex, byte type){
        // levelTime is looked up from the arguments, while dealCards reads the gameMode and
        // levelIndex fields; newGame passes those fields, so both describe the same level.
        idleTicks = 0;
        shuffleFaces();
        dealCards();
        levelTime = levelTimes[type][levelIndex];
        lostRound = false;
}
/**
 * Starts from the identity order 0 to 14 and swaps each position with a random one, so deckOrder
 * stays a permutation holding every face value exactly once.
 */
public void shuffleFaces(){ //打乱牌
        int i, j;byte tmp;
        for (i = 0; i < deckSize; i++) deckOrder[i] = (byte) i;
        for (i = 0; i < deckSize; i++) {
            j = Math.abs(random.nextInt()) % deckSize;
            if (i != j) {
                tmp = deckOrder[i];
                deckOrder[i] = deckOrder[j];
                deckOrder[j] = tmp;
            }
        }
}
/**
 * Fills all 30 slots with perCard copies of each face in deckOrder[0 .. group_size - 1],
 * restarting the group when it runs out, then swaps every slot with a random one. The write index
 * round * group_size * perCard + group_used always equals dealt, so slots fill in order. Triple
 * mode at level 0 (5 faces) deals two passes of 15, six copies per face. Every groupSizes entry
 * gives each face a multiple of perCard copies.
 */
public void dealCards(){
        int dealt = 0, round = 0, group_size, group_used, perCard, copied, swapIndex;//可用牌
        byte tmp;
	group_size = groupSizes[gameMode][levelIndex];
        perCard = gameMode == 1 ? 3 : 2;//每次翻牌数
	while (dealt < boardSize){
            group_used = 0;
            while (group_used < group_size * perCard && dealt < boardSize) {
                copied = 0;
                while (copied < perCard && dealt < boardSize) {//为翻出每一组牌
                    boardFaces[round * group_size * perCard + group_used] = deckOrder[group_used / perCard];
                    dealt++;
                    group_used++;
                    copied++;
                }
            }
            round++;
	}
	for (int i = 0; i < boardSize; i++){
            swapIndex = Math.abs(random.nextInt()) % boardSize;//移动
            if (swapIndex != i){//自己和移动自己
                tmp = boardFaces[swapIndex];
                boardFaces[swapIndex] = boardFaces[i];
                boardFaces[i] = tmp;
            }
        }
}
/**
 * Sets both picked slots to 100, the removed state that paint skips and checkBoardFull counts.
 */
public void markPair(){ //标记对
	byte col0 = selected[0][1], row0 = selected[0][2],
             col1 = selected[1][1], row1 = selected[1][2];
	boardState[row0 * boardCols + col0] = 100;
	boardState[row1 * boardCols + col1] = 100;
    }
/**
 * Same as markPair for the three picked slots of triple mode.
 */
public void markTriple(){
	byte col0 = selected[0][1], row0 = selected[0][2],
             col1 = selected[1][1], row1 = selected[1][2],
             col2 = selected[2][1], row2 = selected[2][2];
	boardState[row0 * boardCols + col0] = 100;
	boardState[row1 * boardCols + col1] = 100;
	boardState[row2 * boardCols + col2] = 100;
}
    /**
     * Empties the selection. If the last turn did not end in a match (turnMatched false), each
     * picked slot is turned face down again (99). After a match, the slots keep their state so the
     * match stays on the board. turnMatched is reset afterwards, so this has to be the last step
     * of the turn.
     */
    public void clearSelection(){
       int i;
	byte col, row;
	for (i = 0; i < 3; i++){
            col = selected[i][1];
            row = selected[i][2];
            if (!turnMatched && selected[i][0] < 99)
            boardState[row * boardCols + col] = 99;
            selected[i][0] = 99;
            selected[i][1] = 0;
            selected[i][2] = 0;
        }
	turnMatched = false;
}

    /**
     * Starts the closing stripe fade only on the play screen while a level is still running, and
     * sets canContinue so the main menu shows its right-hand button.
     */
    public void startFade(){//淡出效果
        if(screenState == 4 && !levelComplete && !lostRound && !gameComplete){
            fadeTarget = 3;
            fadeMode = 3;
            canContinue = true;
        }

    }

    /**
     * Clears to white, draws the screen chosen by screenState, then draws the fade overlay and the
     * pause overlay on top.
     */
    public void paint(Graphics g){
        int offset1,iconXPos;
        g.setFont(font);
        g.setClip(0 , 0, canvasWidth, canvasHeight);
    g.setColor(0xffffff);
    g.fillRect(0,0,canvasWidth, canvasHeight);
    if(screenState == -2){ //loading
            g.setColor(0xffffff);
    		g.fillRect(0, 0,canvasWidth, canvasHeight);
   		    // The title is drawn twice. Once animTick passes 10 it is drawn through a 55-pixel
   		    // band at its top. It is always drawn through a 30-pixel strip 60 pixels below its top
   		    // whose width is animTick * 12, so the strip shows 60 pixels at animTick 5.
   		    g.setClip(0, (canvasHeight-titleImage.getHeight())/2, canvasWidth, 55);
           	if(animTick>10){
            	g.drawImage(titleImage, (canvasWidth-titleImage.getWidth())/2, (canvasHeight-titleImage.getHeight())/2, Graphics.TOP|Graphics.LEFT);
       	    }
       	    g.setClip((canvasWidth-titleImage.getWidth())/2, (canvasHeight-titleImage.getHeight())/2+60, animTick*12, 30);
       	    g.drawImage(titleImage,(canvasWidth-titleImage.getWidth())/2, (canvasHeight-titleImage.getHeight())/2, Graphics.TOP| Graphics.LEFT);
        }
      else if(screenState == -1){ //init
            g.setColor(0xffffff);
    		g.fillRect(0, 0,canvasWidth, canvasHeight);
         	g.drawImage(brandImage,(canvasWidth-brandImage.getWidth())/2, (canvasHeight-brandImage.getHeight())/2, Graphics.TOP| Graphics.LEFT);
       	}

       else if(screenState == 0){ //show company logo
            g.setClip(0 , 0, canvasWidth, canvasHeight);
            g.setColor(0xdcdbdc);
            g.fillRect(0, 0, canvasWidth, canvasHeight);
            g.drawImage(studioLogo, (canvasWidth-studioLogo.getWidth())/2, canvasHeight-20, Graphics.TOP|Graphics.LEFT);
            // For animTick 0 to 4 the logo's top is 34 - (4 - animTick) * 14, sliding from -22
            // down to 34; from tick 5 on it jumps to 61 and stays there.
            if(animTick<5) offset1=34-(4-animTick)*14; else offset1=61;
            g.setClip((canvasWidth-companyLogo.getWidth())/2, offset1, 98, 22);
            g.drawImage(companyLogo, (canvasWidth-companyLogo.getWidth())/2,offset1, Graphics.TOP|Graphics.LEFT);
            iconXPos=(canvasWidth-companyLogo.getWidth())/2+54;
            // From tick 6 the flash icon is shown through an 8 by 9 window at (iconXPos, 64).
            // Ticks 6 to 11 each shift the sheet so a different 8 by 9 cell shows, and every later
            // tick holds the cell in the second column, fourth row. Tick 9 uses a window one pixel
            // taller at top and bottom.
            if (animTick == 6) {
                g.setClip(iconXPos, 64, 8, 9);
                g.drawImage(flashIcon, iconXPos, 64, Graphics.TOP|Graphics.LEFT);
            } else if(animTick == 7) {
                g.setClip(iconXPos, 64, 8, 9);
                g.drawImage(flashIcon, iconXPos-8, 64, Graphics.TOP|Graphics.LEFT);
            } else if(animTick == 8) {
                g.setClip(iconXPos, 64, 8, 9);
                g.drawImage(flashIcon, iconXPos, 64-9, Graphics.TOP|Graphics.LEFT);
            } else if(animTick == 9) {
                g.setClip(iconXPos, 64-1, 8, 11);
                g.drawImage(flashIcon, iconXPos, 64-1-18, Graphics.TOP|Graphics.LEFT);
            } else if(animTick == 10) {
                g.setClip(iconXPos, 64, 8, 9);
                g.drawImage(flashIcon, iconXPos-8, 64-9, Graphics.TOP|Graphics.LEFT);
            } else if(animTick == 11) {
                g.setClip(iconXPos, 64, 8, 9);
                g.drawImage(flashIcon, iconXPos-8, 64-18, Graphics.TOP|Graphics.LEFT);
            } else if (animTick > 11) {
                g.setClip(iconXPos, 64, 8, 9);
                g.drawImage(flashIcon, iconXPos-8, 64-27, Graphics.TOP|Graphics.LEFT);
            }
        }  //show company logo end

        else if(screenState == 3) //show mainmenu
              {    g.setClip( 0 , 0, canvasWidth, canvasHeight);
	     	       g.drawImage(logoImage, 0, 0, Graphics.TOP | Graphics.LEFT);		//主画面背景图片、LOGO
		           drawFrame(g, 83, 297, 72, 18, menuIndex, logoWord);//当前选择项
                   // yearTick / 5 reveals one more year digit every 5 counts, until all four are
                   // shown for counts 15 to 24.
                   if (yearTick / 5 == 0)              //逐个显示年份数字
			        {
				    drawFrame(g, 65, 68, 24, 23, 0, yearDigits);
			        }
			 	else if (yearTick / 5 == 1)
			    	 {
			          drawFrame(g, 65, 68, 24, 23, 0, yearDigits);
			          drawFrame(g, 93, 68, 24, 23, 1, yearDigits);
		        	 }
			    else if (yearTick / 5 == 2)
			         {
			          drawFrame(g, 65, 68, 24, 23, 0, yearDigits);
			          drawFrame(g, 93, 68, 24, 23, 1, yearDigits);
			          drawFrame(g, 122, 68, 24, 23, 2, yearDigits);
			        }
			    else if (yearTick / 5 == 3 || yearTick / 5 == 4)
			        {
			          drawFrame(g, 65, 68, 24, 23, 0, yearDigits);
			          drawFrame(g, 93, 68, 24, 23, 1, yearDigits);
			          drawFrame(g, 122, 68, 24, 23, 2, yearDigits);
			          drawFrame(g, 150, 68, 24, 23, 3, yearDigits);
			         }

			    // The arrow on the side of the last move is drawn with a different frame and
			    // pushed animTick pixels outward; with menuDir 0 both arrows sit at their rest
			    // frames.
			    if (menuDir == 0)
				{
				    drawFrame(g, 63, 302, 9, 9, 2, arrowImage);
				    drawFrame(g, 164, 302, 9, 9, 3, arrowImage);
				}
                else if (menuDir == 1)
				{
				    drawFrame(g, 63 - animTick, 302, 9, 9, 0, arrowImage);
			   	    drawFrame(g, 164, 302, 9, 9, 3, arrowImage);
				}
                       else if (menuDir == 2)
		           {
		            drawFrame(g, 63, 302, 9, 9, 2, arrowImage);
		            drawFrame(g, 164 + animTick, 302, 9, 9, 1, arrowImage);
		           }
                       // canContinue is set by startFade and cleared by newGame, so this button
                       // shows only between the two.
                       if(canContinue) drawRightButton(g);
              }
        else if(screenState == 4) //show play screen
              {   g.setClip(0 , 0, canvasWidth, canvasHeight);
                  // gameComplete is tested first, so the final image wins even though
                  // checkBoardFull also sets levelComplete. Otherwise a live level shows the board
                  // and a finished one shows the pass banner.
                  if (gameComplete){ //通关画面
		            g.setClip(0, 0, canvasWidth, canvasHeight);
                    g.drawImage(passGameImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                  } else if (!levelComplete){
		            g.setClip(0, 0, canvasWidth, canvasHeight);
		            g.drawImage(backImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		            // Only face-down slots (99) get a card back. Picked and removed slots draw
		            // nothing here; picked ones are drawn by the blocks below.
		            for (int i = 0; i < boardRows; i++)
		                for (int j = 0; j < boardCols; j++)
			            if (boardState[i * boardCols + j] == 99){
			                g.setClip(0, 0, canvasWidth, canvasHeight);
			                g.drawImage(cardBack, boardX + j * (cardW + cardGap), boardY + i * (cardH + cardGap), Graphics.TOP | Graphics.LEFT);
			            }
		            // While turnState is 0, each filled selection slot whose reveal has finished
		            // is drawn face up from cardFaces[0], using its face as the frame, with a
		            // blinking highlight. selectBlink advances once per drawn slot, so two
		            // highlighted cards move it two steps per repaint.
		            if (turnState == 0){
			        if (!firstRevealed && selected[0][0] != 99)
			         {
			             drawFrame(g, boardX + selected[0][1] * (cardW + cardGap), boardY + selected[0][2] * (cardH + cardGap), cardW, cardH,
			              boardFaces[selected[0][2] * boardCols + selected[0][1]], cardFaces[0]);
			             drawFrame(g, boardX + selected[0][1] * (cardW + cardGap)-1, boardY + selected[0][2] * (cardH + cardGap), 37, 50, selectBlink, chooseImage);
			             if (selectBlink > 7) selectBlink = 0;
			             else selectBlink++;
			         }
			        if (!secondRevealed && selected[1][0] != 99){
			            drawFrame(g, boardX + selected[1][1] * (cardW + cardGap), boardY + selected[1][2] * (cardH + cardGap), cardW, cardH,
			              boardFaces[selected[1][2] * boardCols + selected[1][1]], cardFaces[0]);
			            drawFrame(g, boardX + selected[1][1] * (cardW + cardGap)-1, boardY + selected[1][2] * (cardH + cardGap), 37, 50, selectBlink, chooseImage);
			            if (selectBlink > 7) selectBlink = 0;
			            else selectBlink++;
			        }
			        if (!thirdRevealed && selected[2][0] != 99){
			            drawFrame(g, boardX + selected[2][1] * (cardW + cardGap), boardY + selected[2][2] * (cardH + cardGap), cardW, cardH,
			              boardFaces[selected[2][2] * boardCols + selected[2][1]], cardFaces[0]);
			            drawFrame(g, boardX + selected[2][1] * (cardW + cardGap)-1, boardY + selected[2][2] * (cardH + cardGap), 37, 50, selectBlink, chooseImage);
			            if (selectBlink > 7) selectBlink = 0;
			            else selectBlink++;
			        }
 		            } //if (turnState == 0) end

                    // Turn animations go over the face-up cards, and the cursor highlight is drawn
                    // last so it stays on top.
                    drawSelectedCards(g);
		            drawFrame(g, boardX + cursorCol * (cardW + cardGap)-1, boardY + cursorRow * (cardH + cardGap), 37, 50, cursorBlink, chooseImage);
		            if (cursorBlink > 7) cursorBlink = 0;
		            else cursorBlink++;
		            // After a loss the fail banner drops from the top over the board until dropY
		            // reaches 56; newGame resets dropY to 0.
		            if (lostRound) //输画面
		            {
		                g.setClip(0, 0, canvasWidth, canvasHeight);
		                g.drawImage(failImage, canvasWidth / 2, dropY, Graphics.TOP | Graphics.HCENTER);
		                if (dropY <= 50) dropY += 7;
		            }
                  }
                  else{ //过关画面
                    g.drawImage(backImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		            g.setClip(0, 0, canvasWidth, canvasHeight);
		            g.drawImage(passLevelImage, canvasWidth / 2, dropY, Graphics.TOP | Graphics.HCENTER);
		            if (dropY <= 50) dropY += 7;
		          }
                  // 画底部菜单
	              drawSprite(g, buttonImage, 171, 299, 29, 20, 58, 0);
		          drawNumber(g, levelIndex, 182, 302, 7, 11, levelImage);//关数
		          if (menuDir == 1){
		             drawSprite(g, buttonImage, 38, 299, 29, 20, 29, 0);
		             menuDir = 0;
		          }
		          else drawSprite(g, buttonImage, 38, 299, 29, 20, 0, 0);
		          // The time shows as three large digits from levelTime and two small digits from
		          // GameThread.countdown, each padded with a leading 0 when below 10. At 10
		          // seconds or more the digits come from bigDigits and smallDigits; below that
		          // they come from bigNumber and smallNumber.
		          if (levelTime >= 10){
			      drawNumber(g, 0, 84, 296, 15, 19, bigDigits);
			      drawNumber(g, levelTime, 102, 296, 15, 19, bigDigits);
			      if (GameThread.countdown >= 10) drawNumber(g, GameThread.countdown, 138, 304, 7, 11, smallDigits);
		              else
		                {
			          drawNumber(g, 0, 138, 304, 7, 11, smallDigits);
			          drawNumber(g, GameThread.countdown, 149, 304, 7, 11, smallDigits);
			        }
                          }
		          else{
		             drawNumber(g, 0, 84, 296, 15, 19, bigNumber);
		             drawNumber(g, 0, 102, 296, 15, 19, bigNumber);
		             drawNumber(g, levelTime, 120, 296, 15, 19, bigNumber);
		             if (GameThread.countdown >= 10) drawNumber(g, GameThread.countdown, 138, 304, 7, 11, smallNumber);
		             else
	        	            {
		                 drawNumber(g, 0, 138, 304, 7, 11, smallNumber);
		                 drawNumber(g, GameThread.countdown, 149, 304, 7, 11, smallNumber);
	                            }
		               }
              }


        else if(screenState == 5) //show set screen
              {
	            g.setClip(0 , 0, canvasWidth, canvasHeight);
    	            g.drawImage(backImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(soundImage, canvasWidth/2, 40, Graphics.TOP | Graphics.HCENTER);  //声音设置标题
                    // musicOn picks which pair of settingsImage frames marks the chosen side: 4
                    // and 7 when true, 5 and 6 when false. The zeros that follow fill the digit
                    // slots of the shared bottom bar.
                    if (musicOn)
                    {
                       drawFrame(g, 68, 101, 19, 19, 4, settingsImage);
                       drawFrame(g, 151, 101, 19, 19, 7, settingsImage);
                    }
                    else
                   {
                       drawFrame(g, 151, 101, 19, 19, 5, settingsImage);
                       drawFrame(g, 68, 101, 19, 19, 6, settingsImage);
                   }
		    drawNumber(g, 0, 84, 296, 15, 19, bigDigits);
	        drawNumber(g, 0, 102, 296, 15, 19, bigDigits);
	        drawNumber(g, 0, 120, 296, 15, 19, bigDigits);
            drawNumber(g, 0, 138, 304, 7, 11, smallDigits);
            drawNumber(g, 0, 149, 304, 7, 11, smallDigits);

                    drawBottomButtons(g);
                    drawRightButton(g);
              }


        else if(screenState == 6) //select game confuration
              {
                  g.setClip(0 , 0, canvasWidth, canvasHeight);
    	          g.drawImage(backImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                  g.drawImage(selImage, canvasWidth/2, 40, Graphics.TOP | Graphics.HCENTER);  //选择底框
                      // The highlight label sits on the mode row (y 65) for menuRow 0 and on the
                      // level row (y 154) for menuRow 1.
                      if (menuRow == 0){
                          drawFrame(g, 85, 65, 72, 18, 5, wordImage);
                      }
                      else{
                           if (menuRow == 1){
                               drawFrame(g, 85, 154, 72, 18, 4, wordImage);
                           }
                       }
                       // optionIndex picks which pair of arrow frames is shown on each side of the
                       // mode.
                       if (optionIndex == 0)
                       {
                        drawFrame(g, 67, 98, 19, 19, 1, settingsImage);
                        drawFrame(g, 156, 98, 19, 19, 2, settingsImage);
                       }
                       else if (optionIndex == 1)
                       {
                        drawFrame(g, 156, 98, 19, 19, 0, settingsImage);
                        drawFrame(g, 67, 98, 19, 19, 3, settingsImage);
                       }
                       // The level is shown as pickIndex + 1, frames 1 to 6 of levelNumber.
                       drawFrame(g, 116, 199, 15, 19,pickIndex + 1, levelNumber);
		       drawNumber(g, 0, 84, 296, 15, 19, bigDigits);
		       drawNumber(g, 0, 102, 296, 15, 19, bigDigits);
		       drawNumber(g, 0, 120, 296, 15, 19, bigDigits);
                       drawNumber(g, 0, 138, 304, 7, 11, smallDigits);
                       drawNumber(g, 0, 149, 304, 7, 11, smallDigits);
                       drawBottomButtons(g);
                       drawRightButton(g);
               }
           else if (screenState == 7 || screenState == 8) { //显示文本页面
                // Both text pages share the header from drawBankScreen, then show the current page
                // of textLines starting at (30, 80).
                drawBankScreen(g);
                g.setClip(0 , 0, canvasWidth, canvasHeight);
                g.setColor(0xFFFFFF);
		drawText(g, 30, 80);


                if (scrollRow > 0 && frameCounter % 2 == 0){
                    g.setClip(canvasWidth/2-4, 76-6, 9, 6);
                    g.drawImage(updownImage, canvasWidth/2-4, 76-6, Graphics.TOP | Graphics.LEFT);
                }
                if ((scrollRow + 1)*linesPerPage <= lineCount && frameCounter % 2 == 0){
                    g.setClip(canvasWidth/2-4, 230, 9, 6);
                    g.drawImage(updownImage, canvasWidth/2-4, 230-6, Graphics.TOP | Graphics.LEFT);
                }

                drawBottomButtons(g);
	    	drawRightButton(g);

	    }
        // Overlays are drawn after the screen so they cover it.
        if(fadeMode != 0) drawFade(g);

            // The pause overlay comes last and tiles pauseBackground 8 by 10 times at 32 pixels,
            // 256 by 320, enough to cover the whole 240 by 320 screen.
            if (pausedShown)
           {
            g.setClip(0, 0, canvasWidth, canvasHeight);
            for (int i = 0; i < 8; i++)
	         	{ for (int j = 0; j < 10; j++){
             		g.drawImage(pauseBackground, i * 32, j * 32, Graphics.TOP | Graphics.LEFT);
                }
            }
            g.drawImage(pauseImage, canvasWidth / 2 - pauseImage.getWidth() / 2, canvasHeight / 2 - pauseImage.getHeight() / 2, Graphics.TOP|Graphics.LEFT);
        }
    }
/**
 * Draws and advances the turn animations for the picked cards, only while turnActive. Each call
 * draws the current frame and then steps the counters, so the timings below count calls from
 * paint, which makes one per repaint.
 */
public void drawSelectedCards(Graphics graphics){ //绘制翻开来的牌
    if(turnActive){
        if(turnState == 1 ){
            //　绘制选牌效果
            if (cardsPerTurn == 2){
                //涟漪
                if (matchPhase){
                    // Match ripple: a 65 by 80 cardImage1 frame, offset 15 pixels up and left so
                    // it surrounds the card, under the face drawn from the sheet faceMap gives for
                    // this step.
                    drawFrame(graphics, boardX + selected[0][1] * (cardW + cardGap)-15, boardY + selected[0][2] * (cardH + cardGap)-15, 65, 80, flipFrame, cardImage1);
                    drawFrame(graphics, boardX + selected[1][1] * (cardW + cardGap)-15, boardY + selected[1][2] * (cardH + cardGap)-15, 65, 80, flipFrame, cardImage1);
                    drawFrame(graphics, boardX + selected[0][1] * (cardW + cardGap), boardY + selected[0][2] * (cardH + cardGap), cardW, cardH,
                    boardFaces[selected[0][2] * boardCols + selected[0][1]], cardFaces[faceMap[faceStep]]);
                    drawFrame(graphics, boardX + selected[1][1] * (cardW + cardGap), boardY + selected[1][2] * (cardH + cardGap), cardW, cardH,
                    boardFaces[selected[1][2] * boardCols + selected[1][1]], cardFaces[faceMap[faceStep]]);
                }
                //染色
                if (foldPhase){
                    // Fold: a 35 by 64 cardImage3 frame drawn 7 pixels above the card, chosen
                    // through animFrames[animIndex].
                    drawFrame(graphics, boardX + selected[0][1] * (cardW + cardGap), boardY + selected[0][2] * (cardH + cardGap)-7, 35, 64,
                    animFrames[animIndex],cardImage3);
                    drawFrame(graphics, boardX + selected[1][1] * (cardW + cardGap), boardY + selected[1][2] * (cardH + cardGap)-7, 35, 64,
                    animFrames[animIndex],cardImage3);
                }
                //星星
                if (shakePhase){
                    // Shake: flipFrame 0 to 6 each crop a different, mostly larger piece of
                    // cardImage2, placed with a matching offset from the card; flipFrame 7 draws
                    // nothing because no case handles it.
                    switch(flipFrame){
                        case 0:
                            drawSprite(graphics, cardImage2, boardX + selected[0][1] * (cardW + cardGap)+10, boardY + selected[0][2] * (cardH + cardGap)+12,  14, 25, 0, 51);
                            drawSprite(graphics, cardImage2, boardX + selected[1][1] * (cardW + cardGap)+10, boardY + selected[1][2] * (cardH + cardGap)+12,  14, 25, 0, 51);
                    	    break;
                        case 1:  //放大
                            drawSprite(graphics, cardImage2, boardX + selected[0][1] * (cardW + cardGap)+6, boardY + selected[0][2] * (cardH + cardGap)+6,  23, 38, 14, 44);
                            drawSprite(graphics, cardImage2, boardX + selected[1][1] * (cardW + cardGap)+6, boardY + selected[1][2] * (cardH + cardGap)+6,  23, 38, 14, 44);
                            break;
                        case 2:
                            drawSprite(graphics, cardImage2, boardX + selected[0][1] * (cardW + cardGap)-1, boardY + selected[0][2] * (cardH + cardGap),  36, 50, 37, 37);
                            drawSprite(graphics, cardImage2, boardX + selected[1][1] * (cardW + cardGap)-1, boardY + selected[1][2] * (cardH + cardGap),  36, 50, 37, 37);
                            break;
                        case 3:   //放大
                            drawSprite(graphics, cardImage2, boardX + selected[0][1] * (cardW + cardGap)-5, boardY + selected[0][2] * (cardH + cardGap)-10, 46, 71, 73, 28);
                            drawSprite(graphics, cardImage2, boardX + selected[1][1] * (cardW + cardGap)-5, boardY + selected[1][2] * (cardH + cardGap)-10, 46, 71, 73, 28);
                            break;
                        case 4:
                            drawSprite(graphics, cardImage2, boardX + selected[0][1] * (cardW + cardGap)-14, boardY + selected[0][2] * (cardH + cardGap)-15, 63,  79, 119, 24);
			    drawSprite(graphics, cardImage2, boardX + selected[1][1] * (cardW + cardGap)-14, boardY + selected[1][2] * (cardH + cardGap)-15, 63,  79, 119, 24);
                            break;
                        case 5://放大
                            drawSprite(graphics, cardImage2, boardX + selected[0][1] * (cardW + cardGap)-35, boardY + selected[0][2] * (cardH + cardGap)-32, 104, 114, 182, 0);
                            drawSprite(graphics, cardImage2, boardX + selected[1][1] * (cardW + cardGap)-35, boardY + selected[1][2] * (cardH + cardGap)-32, 104, 114, 182, 0);
                            break;
                        case 6:
                            drawSprite(graphics, cardImage2, boardX + selected[0][1] * (cardW + cardGap)-38, boardY + selected[0][2] * (cardH + cardGap)-32, 112, 114, 286, 0);
                            drawSprite(graphics, cardImage2, boardX + selected[1][1] * (cardW + cardGap)-38, boardY + selected[1][2] * (cardH + cardGap)-32, 112, 114, 286, 0);
                    }
                }
            }     //一次翻两牌结束


            else if (cardsPerTurn == 3){
                // Triple mode repeats the pair-mode ripple, fold and shake for all three selected
                // cards.
                if (matchPhase){
                    drawFrame(graphics, boardX + selected[0][1] * (cardW + cardGap)-15, boardY + selected[0][2] * (cardH + cardGap)-15, 65, 80, flipFrame, cardImage1);
                    drawFrame(graphics, boardX + selected[1][1] * (cardW + cardGap)-15, boardY + selected[1][2] * (cardH + cardGap)-15, 65, 80, flipFrame, cardImage1);
		    drawFrame(graphics, boardX + selected[2][1] * (cardW + cardGap)-15, boardY + selected[2][2] * (cardH + cardGap)-15, 65, 80, flipFrame, cardImage1);
                    drawFrame(graphics, boardX + selected[0][1] * (cardW + cardGap), boardY + selected[0][2] * (cardH + cardGap), cardW, cardH,
                    boardFaces[selected[0][2] * boardCols + selected[0][1]], cardFaces[faceMap[faceStep]]);
                    drawFrame(graphics, boardX + selected[1][1] * (cardW + cardGap), boardY + selected[1][2] * (cardH + cardGap), cardW, cardH,
                    boardFaces[selected[1][2] * boardCols + selected[1][1]], cardFaces[faceMap[faceStep]]);
		    drawFrame(graphics, boardX + selected[2][1] * (cardW + cardGap), boardY + selected[2][2] * (cardH + cardGap), cardW, cardH,
                    boardFaces[selected[2][2] * boardCols + selected[2][1]], cardFaces[faceMap[faceStep]]);
                }
                if (foldPhase){
                    drawFrame(graphics, boardX + selected[0][1] * (cardW + cardGap), boardY + selected[0][2] * (cardH + cardGap)-7, 35, 64,
                    animFrames[animIndex],cardImage3);
                    drawFrame(graphics, boardX + selected[1][1] * (cardW + cardGap), boardY + selected[1][2] * (cardH + cardGap)-7, 35, 64,
                    animFrames[animIndex],cardImage3);
		    drawFrame(graphics, boardX + selected[2][1] * (cardW + cardGap), boardY + selected[2][2] * (cardH + cardGap)-7, 35, 64,
                    animFrames[animIndex],cardImage3);
                }
                if (shakePhase){
                    switch(flipFrame){
                        case 0:
                            drawSprite(graphics, cardImage2, boardX + selected[0][1] * (cardW + cardGap)+10, boardY + selected[0][2] * (cardH + cardGap)+12,  14, 25, 0, 51);
                            drawSprite(graphics, cardImage2, boardX + selected[1][1] * (cardW + cardGap)+10, boardY + selected[1][2] * (cardH + cardGap)+12,  14, 25, 0, 51);
			    drawSprite(graphics, cardImage2, boardX + selected[2][1] * (cardW + cardGap)+10, boardY + selected[2][2] * (cardH + cardGap)+12,  14, 25, 0, 51);
                    	    break;
                        case 1:
                            drawSprite(graphics, cardImage2, boardX + selected[0][1] * (cardW + cardGap)+6, boardY + selected[0][2] * (cardH + cardGap)+6,  23, 38, 14, 44);
                            drawSprite(graphics, cardImage2, boardX + selected[1][1] * (cardW + cardGap)+6, boardY + selected[1][2] * (cardH + cardGap)+6,  23, 38, 14, 44);
                            drawSprite(graphics, cardImage2, boardX + selected[2][1] * (cardW + cardGap)+6, boardY + selected[2][2] * (cardH + cardGap)+6,  23, 38, 14, 44);
                            break;

                        case 2:
                            drawSprite(graphics, cardImage2, boardX + selected[0][1] * (cardW + cardGap)-1, boardY + selected[0][2] * (cardH + cardGap),  36, 50, 37, 37);
                            drawSprite(graphics, cardImage2, boardX + selected[1][1] * (cardW + cardGap)-1, boardY + selected[1][2] * (cardH + cardGap),  36, 50, 37, 37);
                            drawSprite(graphics, cardImage2, boardX + selected[2][1] * (cardW + cardGap)-1, boardY + selected[2][2] * (cardH + cardGap),  36, 50, 37, 37);
                            break;
                        case 3:
                            drawSprite(graphics, cardImage2, boardX + selected[0][1] * (cardW + cardGap)-5, boardY + selected[0][2] * (cardH + cardGap)-10, 46, 71, 73, 28);
                            drawSprite(graphics, cardImage2, boardX + selected[1][1] * (cardW + cardGap)-5, boardY + selected[1][2] * (cardH + cardGap)-10, 46, 71, 73, 28);
                            drawSprite(graphics, cardImage2, boardX + selected[2][1] * (cardW + cardGap)-5, boardY + selected[2][2] * (cardH + cardGap)-10, 46, 71, 73, 28);
                            break;
                        case 4:
                            drawSprite(graphics, cardImage2, boardX + selected[0][1] * (cardW + cardGap)-14, boardY + selected[0][2] * (cardH + cardGap)-15, 63,  79, 119, 24);
			    drawSprite(graphics, cardImage2, boardX + selected[1][1] * (cardW + cardGap)-14, boardY + selected[1][2] * (cardH + cardGap)-15, 63,  79, 119, 24);
                            drawSprite(graphics, cardImage2, boardX + selected[2][1] * (cardW + cardGap)-14, boardY + selected[2][2] * (cardH + cardGap)-15, 63,  79, 119, 24);
                            break;
                        case 5:
                            drawSprite(graphics, cardImage2, boardX + selected[0][1] * (cardW + cardGap)-35, boardY + selected[0][2] * (cardH + cardGap)-32, 104, 114, 182, 0);
                            drawSprite(graphics, cardImage2, boardX + selected[1][1] * (cardW + cardGap)-35, boardY + selected[1][2] * (cardH + cardGap)-32, 104, 114, 182, 0);
                            drawSprite(graphics, cardImage2, boardX + selected[2][1] * (cardW + cardGap)-35, boardY + selected[2][2] * (cardH + cardGap)-32, 104, 114, 182, 0);
                            break;
                        case 6:
                            drawSprite(graphics, cardImage2, boardX + selected[0][1] * (cardW + cardGap)-38, boardY + selected[0][2] * (cardH + cardGap)-32, 112, 114, 286, 0);
                            drawSprite(graphics, cardImage2, boardX + selected[1][1] * (cardW + cardGap)-38, boardY + selected[1][2] * (cardH + cardGap)-32, 112, 114, 286, 0);
                            drawSprite(graphics, cardImage2, boardX + selected[2][1] * (cardW + cardGap)-38, boardY + selected[2][2] * (cardH + cardGap)-32, 112, 114, 286, 0);
                    }
                }
            }

            // When the fold finishes, the turn ends as a match: turnMatched is set so
            // clearSelection keeps the cards removed, and roundDone is set so the next pick waits
            // for the turn to be cleared.
            if (foldPhase){   //片翻页階段
                // animIndex is stepped after drawing, so the fold draws animFrames[0] through
                // animFrames[17] over 18 repaints and ends on the repaint that drew the last one.
                if (animIndex >= animFrames.length - 1){
                    animIndex = 0;
                    turnFrame = 6;
                    turnState = 0;
                    turnMatched = true;
                    turnActive = false;
                    roundDone = true;
                    foldPhase = false;
                    idleTimer = 0;
                }
                else
                  animIndex++;
                // shakePhase starts right after the tenth fold repaint, so the shake overlaps the
                // last eight steps of the fold.
                if (animIndex == 10)
                 {
                    shakePhase = true;//晃動階段
                 }
            }

            //动画
            if (matchPhase){
                // The fold update runs before this one, so when the match ends here and sets
                // foldPhase, the fold starts drawing from animIndex 0 on the next repaint.
                // flipFrame cycles 0 to 4 for the ripple and is set back to 0 at the end, so the
                // shake later counts from 0.
                if (faceStep >= faceMap.length - 1){
                    flipFrame = 0;
                    animIndex = 0;
                    matchPhase = false;
                    foldPhase = true;
		    faceStep = 0;
                }
                else{
		    faceStep++;
                    flipFrame++;
                    if (flipFrame>4)
                     flipFrame = 0;
               }
            }
            if (shakePhase){
                // The shake ends itself once flipFrame passes 6, separately from the fold.
                if (flipFrame > 6) {
                    flipFrame = 0;
                    shakePhase = false;
                }
                else
                  flipFrame++;
	    }
        }//if (turnState == 1 ) end

        else if(turnState == 2){ //动画完成绘制弹回效果
            // Flip-back after a mismatch: checkMatch left turnFrame at 0, so the cards step
            // through frames 1 to 6 and the animation ends on the repaint where the count passes
            // 6, showing frame 6 again. turnMatched stays false, so clearSelection later turns the
            // cards face down.
            turnFrame++;
            if (turnFrame > 6){
                turnFrame = 6;
                turnState = 0;
                turnActive = false;
                roundDone = true;
            }
            if (cardsPerTurn == 2){
                    drawFrame(graphics, boardX + selected[0][1] * (cardW + cardGap), boardY + selected[0][2] * (cardH + cardGap)-6, 35, 62, turnFrame, turnCard);
                    drawFrame(graphics, boardX + selected[1][1] * (cardW + cardGap), boardY + selected[1][2] * (cardH + cardGap)-6, 35, 62, turnFrame, turnCard);
            }
            else if(cardsPerTurn == 3){ // 绘制翻牌效果
                    drawFrame(graphics, boardX + selected[0][1] * (cardW + cardGap), boardY + selected[0][2] * (cardH + cardGap)-6, 35, 62, turnFrame, turnCard);
                    drawFrame(graphics, boardX + selected[1][1] * (cardW + cardGap), boardY + selected[1][2] * (cardH + cardGap)-6, 35, 62, turnFrame, turnCard);
		    drawFrame(graphics, boardX + selected[2][1] * (cardW + cardGap), boardY + selected[2][2] * (cardH + cardGap)-6, 35, 62, turnFrame, turnCard);
            }
        } //else if(turnState == 2)  end

        else if (turnState == 0){
            // 首先，绘制当前帧

	    if (firstRevealed)//展示背后的牌
                drawFrame(graphics, boardX + selected[0][1] * (cardW + cardGap), boardY + selected[0][2] * (cardH + cardGap)-6, 35, 62, turnFrame, turnCard);
	    else
	     if (secondRevealed)
                drawFrame(graphics, boardX + selected[1][1] * (cardW + cardGap), boardY + selected[1][2] * (cardH + cardGap)-6, 35, 62, turnFrame, turnCard);
	    else
	    if (thirdRevealed)
                drawFrame(graphics, boardX + selected[2][1] * (cardW + cardGap), boardY + selected[2][2] * (cardH + cardGap)-6, 35, 62, turnFrame, turnCard);

	    // Each reveal counts turnFrame down from 6 to below 0 over seven repaints, and only the
	    // slot drawn above is counted. In pair mode only the first card clears turnActive when its
	    // reveal ends. After the second card turnActive stays set, so no third pick is taken and
	    // checkIdleMatch can judge the pair.
	    if (cardsPerTurn == 2){
	       if (firstRevealed){
		    turnFrame--;
		    if (turnFrame<0){
		        firstRevealed = false;
		        turnFrame = 6;
		        turnActive = false;
		    }
	       }
	       else if (secondRevealed){
                    turnFrame--;
                    if (turnFrame<0){
                        secondRevealed = false;
                        turnFrame = 6;
                   }
               }

	     }
	     else if (cardsPerTurn == 3){
             // Triple mode works the same way: the first two cards clear turnActive and the third
             // leaves it set.
             if (firstRevealed){
                turnFrame--;
                if (turnFrame<0){
                    firstRevealed = false;
                    turnFrame = 6;
                    turnActive = false;
                }
              }
             else if (secondRevealed){
                turnFrame--;
                 if (turnFrame<0){
                     secondRevealed = false;
                     turnFrame = 6;
                     turnActive = false;
                  }
                }
             else if (thirdRevealed){
                turnFrame--;
                 if (turnFrame<0){
                     thirdRevealed = false;
                     turnFrame = 6;
                }
              }
	     }
     }
  }
}
    /**
     * Waits until the last card's reveal has ended and every slot for the mode is filled, then
     * counts calls. idleTimer is tested before it is incremented, so from 0 the twelfth call,
     * seeing 11, runs checkMatch if no match phase is playing. idleTimer is zeroed there and when
     * a fold ends.
     */
    public void checkIdleMatch(){
        if (turnActive){
            if (cardsPerTurn == 2){
                if (!secondRevealed && selected[0][0] != 99 && selected[1][0] != 99){
                    if (idleTimer++ > 10){
                        if (!matchPhase && !foldPhase && !shakePhase){
                            idleTimer = 0;
                            checkMatch();
                        }
				    }
                }
            }
            else if (cardsPerTurn == 3){
                if (!thirdRevealed && selected[0][0] != 99 && selected[1][0] != 99 && selected[2][0] != 99){
                    if (idleTimer++ > 10){
                        if (!matchPhase && !foldPhase && !shakePhase){
                            idleTimer = 0;
                            checkMatch();
                        }
                    }
                }
            }
        }
    }





    /**
     * Right soft-key box in the bottom-right corner, labelled with the second 13-pixel strip of
     * okImage.
     */
    public void drawRightButton(Graphics graphics){
        graphics.setClip(0 , 0, canvasWidth, canvasHeight);
        graphics.drawImage(backKey, canvasWidth - 50, canvasHeight - 20, Graphics.TOP | Graphics.LEFT);
	    drawSprite(graphics, okImage, canvasWidth - 50 + 6, canvasHeight - 15, 35, 13, 0, 13);
    }


        /**
         * Left soft-key box in the bottom-left corner, labelled with the first strip of okImage.
         */
        public void drawBottomButtons(Graphics graphics){
            graphics.setClip(0 , 0, canvasWidth, canvasHeight);
            graphics.drawImage(backKey, 0, canvasHeight - 20, Graphics.TOP | Graphics.LEFT);
	    drawSprite(graphics, okImage, 6, canvasHeight - 15, 35, 13, 0, 0);
	}



    /**
     * Header shared by both text pages: background, title, the wordImage frame menuIndex - 1 as
     * subtitle, and zeros in the bottom digit slots.
     */
    public void drawBankScreen(Graphics g){
        g.setClip(0, 0, canvasWidth, canvasHeight);
	g.drawImage(backImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	g.drawImage(bankImage, canvasWidth/2, 5, Graphics.TOP | Graphics.HCENTER);
        drawFrame(g, 83, 20, 72, 18, menuIndex - 1, wordImage);//当前选择项
	drawNumber(g, 0, 84, 296, 15, 19, bigDigits);
	drawNumber(g, 0, 102, 296, 15, 19, bigDigits);
	drawNumber(g, 0, 120, 296, 15, 19, bigDigits);
    drawNumber(g, 0, 138, 304, 7, 11, smallDigits);
    drawNumber(g, 0, 149, 304, 7, 11, smallDigits);
    }

/**
 * Mode 3 paints 16 black stripes 16 pixels apart, each fadeStep wide, so the screen closes as
 * fadeStep grows to 16; mode 1 uses 16 - fadeStep, so the screen opens. Mode 2 covers the screen
 * in black with a centred loading message. The 16 stripes span 256 pixels, past the 240-pixel
 * width.
 */
public void drawFade(Graphics g){          // 绘制退场
    g.setClip(0, 0, canvasWidth, canvasHeight);
    int i;
    if (fadeMode == 3) {
        for (i = 0; i < 16; i++) {
            g.setColor(0x00000000);
            g.fillRect(i * 16, 0, fadeStep, canvasHeight);
        }
    }
    else if (fadeMode == 2) {
        g.setColor(0x00000000);
        g.fillRect(0, 0, canvasWidth, canvasHeight);
        g.setColor(0xffffff);
        g.drawString("载入中...", canvasWidth / 2, canvasHeight / 2, Graphics.HCENTER | Graphics.TOP);
    }
    else if (fadeMode == 1) {
        for (i = 0; i < 16; i++) {
            g.setColor(0x00000000);
            g.fillRect(i * 16, 0, 16 - fadeStep, canvasHeight);
        }
    }
}





    /**
     * Handles a key press according to screenState. keyFlag is always set, and the raw codes -5,
     * -6 and -7 first set softLeftFlag, softRightFlag and backFlag on every screen.
     */
    public void keyPressed(int key){ //keypress
    keyFlag = 1;
    if (key == -5) softLeftFlag = 1;
    if (key == -6) softRightFlag = 1;
    if (key == -7) backFlag = 1;
    int gameAction = getGameAction(key);
    // The select key (-5 or 5) confirms on the main menu and configuration screen, where it
    // becomes softRightFlag, and goes back on the sound and text screens, where it becomes
    // backFlag. On those screens the method returns at once, so no navigation below runs.
    if (key == -5  || key == KEY_NUM5)
        {
            if (screenState == 3)
             {
                softRightFlag = 1;
                return;
             }
            else if (screenState == 4)
             {
                 // 游戏界面的确定键在下面处理
             }
             else if(screenState == 5)
              {
                  backFlag=1;
                  return;
              }
            else if (screenState == 6)
            {
                softRightFlag = 1;
                return;
            }
            else if (screenState == 7)
             {
                backFlag=1;
                return;
             }
            else if (screenState == 8)
             {
                backFlag=1;
                return;
             }
        }

     // During a live round on the play screen, a soft key (-5, -6 or -7) does nothing more once
     // the level or game is complete; the 5 key is not covered here and still reaches the
     // completion branch below.
     if(screenState == 4 && !lostRound)
        if (key == -5  || key == -6 || key == -7)
         {
            if(gameComplete==true) return;
            else if(levelComplete || lostRound)return;
         }
        if (screenState == 3)  //显示主菜单
            {
                // Up, left, 2 and 4 step back, and down, right, 6 and 8 step forward, both
                // wrapping over the five items.
                if ((gameAction == Canvas.UP || gameAction == Canvas.LEFT || key == KEY_NUM4 || key == KEY_NUM2))
                  {
                      menuIndex--;
                      if (menuIndex < 0) menuIndex = 4;
                      menuDir = 1;
                  }
                else if ((gameAction == Canvas.DOWN || gameAction == Canvas.RIGHT || key == KEY_NUM6 || key == KEY_NUM8))
                  {
                      menuIndex++;
                      if (menuIndex > 4)  menuIndex = 0;
                      menuDir = 2;
                  }
            }
        else if (screenState == 4) //游戏界面
           {
		    	// 处理暂停状态
		        if (pausedShown) return;
				    // Cursor moves stop after a loss and wrap at each edge: moving left from
				    // column 0 goes to column 5.
				    if(!lostRound){
                      if ((gameAction == Canvas.UP || key == KEY_NUM2))
                        {
                          cursorRow--;
	                      if (cursorRow < 0) cursorRow = (byte) (boardRows - 1);
                        }
                      else if ((gameAction == Canvas.DOWN || key == KEY_NUM8))
                        {
	                       cursorRow++;
	                       if (cursorRow >= boardRows) cursorRow = 0;
                        }
                       else if (gameAction == Canvas.LEFT  || key == KEY_NUM4)
                         {
                            cursorCol--;
	                    if (cursorCol < 0) cursorCol = (byte) (boardCols - 1);
                         }
                       else if (gameAction == Canvas.RIGHT || key == KEY_NUM6 )
                         {
                            cursorCol++;
	                    if (cursorCol >= boardCols) cursorCol = 0;
                         }
                    }

                    // Any key restarts the cursor blink at frame 0 so the highlight shows right
                    // after a move.
                    if (key != 0) cursorBlink = 0;

             if ((gameAction == Canvas.UP || key == KEY_NUM2)){
                upFlag = 1;
                upHeld = 1;
             }
             else if ((gameAction == Canvas.DOWN || key == KEY_NUM8)){
                downFlag = 1;
                downHeld = 1;
             }
             else if ((gameAction == Canvas.LEFT || key == KEY_NUM4)){
                leftFlag = 1;
                leftHeld = 1;
             }
             else if ((gameAction == Canvas.RIGHT || key == KEY_NUM6)){
				rightFlag = 1;
				rightHeld = 1;
			}
             // On a result image, select only raises softRightFlag, and not while a fade runs.
             if(gameComplete || lostRound || levelComplete)
             {
                  if ((key == -5  || key == KEY_NUM5) && fadeMode == 0)
                  {
                     softRightFlag = 1;
                  }
             }
             else
              {
                 // A pick needs no fade, no finished turn waiting in roundDone, a face-down card
                 // and no reveal in progress. The card's state becomes its face value before
                 // selectCard stores it, so the slot stops counting as face down.
                 if ((key == -5  || key == KEY_NUM5) && fadeMode == 0 && !roundDone)
                  {
                      System.out.println("sssss");
			    	  pendingCard = boardFaces[cursorRow * boardCols + cursorCol];
			    	  if (boardState[cursorRow * boardCols + cursorCol] == 99 && !turnActive){
				    	 turnActive = true;
				    	 boardState[cursorRow * boardCols + cursorCol] = pendingCard;
				    	 selectCard(cursorCol, cursorRow, pendingCard);
				      }
                  }
              }
          }
        else if (screenState==5)  //声音设置画面
            {
                // Left sets musicOn and right clears it; up and down are ignored.
                if (gameAction != Canvas.UP && key != KEY_NUM2 && gameAction != Canvas.DOWN && key != KEY_NUM8)
                {
                    if ((gameAction == Canvas.LEFT || key == KEY_NUM4))  musicOn=true;
                    else if ((gameAction == Canvas.RIGHT || key == KEY_NUM6 ))    musicOn=false;
                }
            }

        else if(screenState==6)  //选择等级关卡
            {
                // Up and down move between the two rows, wrapping; left and right then change the
                // mode on row 0 or the level on row 1.
                if ((gameAction == Canvas.UP || key == KEY_NUM2))
                 {
                    menuRow--;
                    if (menuRow < 0) menuRow = 1;
                 }
                 else if ((gameAction == Canvas.DOWN || key == KEY_NUM8))
                   {
                      menuRow++;
                      if (menuRow > 1) menuRow = 0;
                    }
                  else if ((gameAction == Canvas.LEFT || key == KEY_NUM4))
                   {
                       if(menuRow == 1)
                         {
                            // The level choice wraps over 0..5, the six levels in levelTimes and
                            // groupSizes. It is shown as pickIndex + 1.
                            if (pickIndex > 0) pickIndex--;
                             else pickIndex = 5;
                          }
                       else if(menuRow == 0)
                         {
                            optionIndex--;
                            if (optionIndex < 0) optionIndex = 1;
                         }
                  }
                   else if ((gameAction == Canvas.RIGHT || key == KEY_NUM6))
                         {
                            if(menuRow == 1)
                             {
                                if (pickIndex < 5) pickIndex++;
                                else pickIndex = 0;
                             }
                            else if(menuRow == 0)
                              {
                                optionIndex++;
                                if (optionIndex > 1) optionIndex = 0;
                                }
                          }
            }
        else if (screenState==7)  //文本页面
                {
                    // Both text pages scroll by whole pages, and drawText corrects a scroll past
                    // the end.
                    if ((gameAction == Canvas.UP  || key == KEY_NUM2)) scrollUp();
                    else if ((gameAction == Canvas.DOWN  || key == KEY_NUM8)) scrollDown();
                }
        else if (screenState==8)  //文本页面
                {
                    if ((gameAction == Canvas.UP  || key == KEY_NUM2)) scrollUp();
                    else if ((gameAction == Canvas.DOWN  || key == KEY_NUM8)) scrollDown();
                }
    }

    /**
     * Clears all four held flags on any release, not only for the key that went up.
     */
    public void keyReleased(int key){
        upHeld    = 0;
        downHeld  = 0;
        leftHeld  = 0;
        rightHeld = 0;
    }
/**
 * Stores the card in the first empty slot for the mode and marks its reveal as pending; if every
 * slot is already full the call changes nothing. Slots fill in order 0, 1, 2, the same order in
 * which drawSelectedCards plays the reveals.
 */
public void selectCard(int col, int row, byte face){//记录翻开的牌
        if (cardsPerTurn == 2){
            if (selected[0][0] == 99){
                selected[0][0] = face;
                selected[0][1] = (byte) col;
                selected[0][2] = (byte) row;
                firstRevealed = true;
            }
            else if (selected[1][0] == 99){
                selected[1][0] = face;
                selected[1][1] = (byte) col;
                selected[1][2] = (byte) row;
                secondRevealed = true;
            }
        }
        if (cardsPerTurn == 3){
            if (selected[0][0] == 99){
                selected[0][0] = face;
                selected[0][1] = (byte) col;
                selected[0][2] = (byte) row;
                firstRevealed = true;
            }
            else if (selected[1][0] == 99){
                selected[1][0] = face;
                selected[1][1] = (byte) col;
                selected[1][2] = (byte) row;
               secondRevealed = true;
            }
	    else if (selected[2][0] == 99){
                selected[2][0] = face;
                selected[2][1] = (byte) col;
                selected[2][2] = (byte) row;
                thirdRevealed = true;
            }
        }
    }
/**
 * Decides the turn only by comparing faces. A match starts turnState 1. A mismatch starts
 * turnState 2, with turnFrame set to 0 so the flip-back counts up from the first frame.
 */
public void checkMatch(){  //检测翻开的牌是否相同
    turnFrame = 0;
    if (cardsPerTurn == 2){
        // Faces were copied from boardFaces at pick time, so equal values mean a match; in triple
        // mode both other cards are compared with the first.
        if (selected[0][0] == selected[1][0]){//翻对
            turnState = 1;
            matchPhase = true;
            if(soundOn)
            {
              SoundPlayer.playRight();
            }
        }
        else{
                turnState = 2;
                if(soundOn)
                 {
                   SoundPlayer.playWrong();
                 }
           }
    }
    else if (cardsPerTurn == 3){
               if (selected[0][0] == selected[1][0] && selected[0][0] == selected[2][0]){
                   turnState = 1;
                   matchPhase = true;
                     if(soundOn)
                     {
                       SoundPlayer.playRight();
                     }
                }
               else{
                    turnState = 2;
                       if(soundOn)
                        {
                          SoundPlayer.playWrong();
                        }
                   }
    }
}


   /**
    * Presses pass when the round is live or idleTicks is at most 3. checkBoardFull sets
    * levelComplete along with gameComplete, so game-complete presses count only through the
    * idleTicks test, and the fourth resets the game and returns to the main menu. A press outside
    * that window sets idleTicks to 301, which fails the test until startLevel zeroes it.
    */
   public void pointerPressed(int x, int y){
    if ((!lostRound && !levelComplete) || idleTicks <= 3){
        if (gameComplete && ++pressCount > 3){
            pressCount = 0;
            levelComplete = false;
            gameComplete = false;
            newGame();
            gameMode = 0;
            levelIndex = pickIndex = 0;
            screenState = 3;//回到主页面
            return;
        }

        // tapStage records at most two taps, the first in tapX and tapY and the second in
        // secondTapX and secondTapY; at stage 2 later taps are dropped until tapStage is set back
        // to 0.
        if (tapStage == 0){
            tapStage = 1;
            tapX = x;
            tapY = y;
        }
        else if (tapStage == 1){
            tapStage = 2;
            secondTapX = x;
            secondTapY = y;
        }
        return;
    }
    idleTicks = 301;
    }

/**
 * Returns at the first slot that is not removed (100), so a level counts as complete only when all
 * 30 are. Clearing level 5 also sets gameComplete, which paint checks before levelComplete.
 */
public void checkBoardFull(){   //判断翻完没
        int i;
	for (i = 0; i < boardSize; i++)
            if (boardState[i] != 100) return;
        levelComplete = true;
        if(soundOn)
        {
          SoundPlayer.playWin();
        }
    if (levelIndex < 5){
        levelComplete = true;
    }
    else if (levelIndex == 5){
        gameComplete = true;
    }
}
    public void onTick(){
    }

    /**
     * Clears both the one-shot and held key flags, so a key that went down while the canvas was
     * hidden does not act when it returns.
     */
    public void showNotify(){
        visible = true;
        this.resetInput();
        upHeld    = 0;
        downHeld  = 0;
        leftHeld  = 0;
        rightHeld = 0;
    }
    /**
     * On screenState 100 only the pause mark is cleared; on every other screen, if visible is set,
     * sound stops and the pause overlay goes up.
     */
    public void hideNotify(){
        if (screenState == 100){
            pausedShown = false;
        }
        else{
            if (visible) stopSound();
        }
    }
    /**
     * Stops playback and sets pausedShown, which makes paint draw the pause overlay and makes the
     * play screen ignore moves and picks.
     */
    public void stopSound()
    {
      SoundPlayer.stopPlayer();
      pausedShown = true;
    }
}
