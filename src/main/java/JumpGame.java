/*
 * Runs a two-round jump as a state machine on roundPhase, with update and paint reading the same
 * fields. update advances logic in steps of at least 30 ms, turning queued key input first into a
 * takeoff slot and then into posture changes. A round moves through intro, ready, flight, landing
 * and results. The takeoff slot picks the starting speed, the posture is ranked every step and
 * adjusts speed once a second, and the last terrain index ends the round with a distance score
 * plus five style marks, all kept in tenths. loadAssets must run before update or paint, and
 * resetGame before each game.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class JumpGame extends GameScreen {
	private GameModel model;
	/**
	 * Only stored and returned through setState and getState; update and paint never read it.
	 */
	private int state = 1;
	/**
	 * finished and running are set by resetGame and by the press that dismisses the final totals,
	 * and are read through isFinished and isRunning.
	 */
	private boolean finished = false;
	private boolean running;
	private Image phaseImage;
	private Image resultImage;
	private Image playerImage;	// プレイヤー
	private Image startBgImage;	// 助走のBG
	private Image endBgImage;	// 着地のBG
	private Image[] landingImages;	// 着地動画
	private Image[] digitImages;

	private int[] pathY;	// 地形のY座標
	private int[] heights;	// 地形から求めた高さ
	private int[] segmentPoints;	// 各ポイントの加点

    private boolean jumpPressed;
    /**
     * Counts logic steps within the current phase; tick / framesPerStep is the terrain index, and
     * in flight startOffset is subtracted first before indexing pathY.
     */
    private int tick;		// 飛行距離
    private int distance;	// 実距離
    /**
     * Zero means no press yet, so a press during the first framesPerStep steps (slot 0) still lets
     * a later press set the slot.
     */
    private int takeoffSlot;	// 踏み切り位置(インデックス)

    /**
     * Added to distance on every flight step; it starts from segmentPoints, is changed by
     * getDriftBonus each second, and is never allowed below 1.
     */
    private int speed;	// 速度
    private int frameAccum;	// 速度調整用
    private int pendingInput;	// 遅延処理用入力
	/**
	 * Posture from -4 to 4 (times scale): 0 is straight, left and right keys move through ±1 and
	 * ±2, up and down through ±3 and ±4; ±2 and ±4 are the deeper tilts.
	 */
	private int balance;	// 姿勢（バランス）
    /**
     * Multiplies every posture threshold; it is never reassigned here, so the posture ranges below
     * are worked with scale 1.
     */
    private int scale = 1;	// 姿勢段階の倍率
	private int pointWindowMs;	// 速度補正の計測時間
	private int pauseTimer;
    private int roundPhase;

    /**
     * The phase numbers are used as switch labels in update and paint. Their comments describe
     * their roles.
     */
    private final int phaseIntro     = 0;  // 番号表示部分など
    private final int phaseReady     = 1;  // 離陸待機
    private final int phaseFlight    = 2;  // 空中待機(状態によってはそのまま得点計算へ)
    private final int phaseResults   = 3;  // 得点計算 + 結果発表待ち
    private final int phaseLanding   = 4;  // 着地中

    /**
     * Logic steps per terrain index; with 2, tick 40 is index 20.
     */
    private int framesPerStep = 2;	// 飛行機の速度
    private int airTime;	// 空中にいる時間
    private Random random = new Random(System.currentTimeMillis());
    /**
     * (tick - startOffset) / framesPerStep is the flight index into pathY, and the player is drawn
     * only once it is non-negative.
     */
    private int startOffset = 180;	// スタートから離陸までのピクセル
    /**
     * 1 when the landing posture was ±2 or ±4; it zeroes every style mark and selects the fall
     * frame.
     */
    private int crashed;
	/**
	 * Posture ranks of the current one-second window; cleared when that window closes.
	 */
	private int windowCount;	// スコア抽出用
	private int windowSum;	// 同上
	private int[] roundScores;
	/**
	 * Posture ranks of the whole round, averaged into airSum for the style marks.
	 */
	private int totalCount;
	private int totalSum;
	private int[] styleMarks;
	private int frameCounter;
    /**
     * 0 or 1 while jumping; it becomes 2 after the second round's results, which switches paint to
     * the final totals.
     */
    private byte round;         // 0, 1=ジャンプ数
    /**
     * Added in tens to each style mark: 0 for a straight landing, -3 (30 tenths) for ±1 or ±3.
     */
    private byte landingOffset;
    /**
     * In metres: the threshold for the clean landing frame and the divisor of the distance bonus
     * in each style mark.
     */
    private final int referenceDistance = 115;
	/**
	 * A copy of distance frozen at landing; 130 * landingDistance / 11000 gives metres.
	 */
	private int landingDistance;

	public JumpGame() {
	}

	/**
	 * Renders tenths with one decimal: 965 becomes "96.5".
	 */
	public String formatScore(int value) {
		return "" + value / 10 + "." + value % 10;
	}

	/**
	 * assets must be a GameModel, since the cast throws otherwise; update and paint index heights,
	 * pathY and the image arrays loaded here.
	 */
	public void loadAssets(Object assets) throws Exception {
		super.loadAssets(assets);
		model = (GameModel) assets;
		playerImage = Image.createImage("/plricon.png");
		startBgImage = Image.createImage("/startbg.png");
		endBgImage = Image.createImage("/endbg.png");
		resultImage = Image.createImage("/result.png");
		phaseImage = Image.createImage("/phase.png");
		landingImages = model.getLandingImages();
		digitImages = model.getDigitImages();
		pathY = model.getPathY();
		heights = model.getHeights();
		segmentPoints = model.getSegmentPoints();
		roundScores = new int[2];              // 2ラウンドある
		styleMarks = new int[5];            // 5人分
	}

    public void setState(int newState) {
        state = newState;
    }

    public int getState() {
    	return state;
    }

    public int getTotalScore() {
        return roundScores[0] + roundScores[1];
    }

    /**
     * Direction keys only queue a code that update consumes on its next logic step, so a later
     * press before then replaces an earlier one; FIRE sets jumpPressed, which each phase clears
     * itself.
     */
    public void onKey(int keyCode, int gameAction) {
		if (keyCode == Canvas.KEY_NUM4 || gameAction == Canvas.LEFT) {
			pendingInput = 1;
		}
		else if (keyCode == Canvas.KEY_NUM2 || gameAction == Canvas.UP) {
			pendingInput = 2;
		}
		else if (keyCode == Canvas.KEY_NUM6 || gameAction == Canvas.RIGHT) {
			pendingInput = 3;
		}
		else if (keyCode == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN) {
			pendingInput = 4;
		}
		else if (keyCode == Canvas.KEY_NUM5 || gameAction == Canvas.FIRE) {
			jumpPressed = true;
		}
	}

	public void onKeyRepeated(int keyCode, int gameAction) {
		// not used
	}

	public void onKeyReleased(int keyCode, int gameAction) {
		// not used
	}

	public void resetGame() {
		finished = false;
		running = true;

		roundPhase = phaseIntro;
		round = 0;
		totalCount = totalSum = 0;
		windowCount = windowSum = 0;
		landingDistance = 0;
		balance = 0;
		tick = 0;
		distance = 0;
		takeoffSlot = 0;
		roundScores[0] = roundScores[1] = 0;
        pendingInput = 0;
        jumpPressed = false;

		super.resetGame();
	}

	public void onPause() {
		super.onPause();
	}

	public void onResume() {
		super.onResume();
	}

	public void onStop() {
		super.onStop();
	}

	public void onIdle() {
	}

	/**
	 * deltaTime is the milliseconds since the last tick. Logic runs only once 30 or more have
	 * accumulated, and the whole accumulated amount is passed on as elapsedTime.
	 */
	public void update(int deltaTime, int frameTime) {
		frameAccum += deltaTime;
		if (frameAccum < 30) {
			return;
		}
		int elapsedTime = frameAccum;
		frameAccum = 0;
		// frameCounter drives the 120-step cycle of the results screen in paint.
		frameCounter++;

		switch(roundPhase) {
		case phaseIntro:	// タイトルや番号表示
			if (jumpPressed) {
				tick = 0;
				roundPhase = phaseReady;
				jumpPressed = false;
			}
			break;

		case phaseReady:	// 離陸待機
			if (jumpPressed && takeoffSlot == 0) {
				takeoffSlot = tick / framesPerStep;
			}
			jumpPressed = false;

			// The run-up ends at the last heights index; with 50 heights and framesPerStep 2 that
			// is when tick reaches 98.
			if (tick / framesPerStep + 1 == heights.length) {
				// A press later than getMaxTakeoffSlot counts as no press.
				if (takeoffSlot > model.getMaxTakeoffSlot()) {
					takeoffSlot = 0;
				}
				// Maps the slot proportionally onto segmentPoints: 10 points, 50 heights and slot
				// 23 give index 10 * 23 / 50 = 4; slot 0 picks the first entry.
				speed = segmentPoints[segmentPoints.length * takeoffSlot / heights.length];
				tick = takeoffSlot = 0;
				roundPhase = phaseFlight;
			}
			else {
				tick++;
			}
			// distance serves as the run-up's x offset in paint; because tick is reset on the
			// switch, flight distance starts from 0.
			distance = tick / framesPerStep;
			break;

		case phaseFlight:
		case phaseLanding:
			// 飛行機が進んだ距離
			distance += speed;
			// airTime counts ms since the last random tilt check or since the posture was made
			// straight again.
			airTime += elapsedTime;

			// ランダムにバランスを崩す
			if (airTime > 550 && tick / framesPerStep + 1 > 3 &&
					(tick - startOffset) / framesPerStep + 1 < model.getJumpLimit() - 5) {
				// Checks run at most every 550 ms, only from the fourth terrain index until five
				// indices before getJumpLimit; a straight posture tilts to ±1 or ±3 with a chance
				// of about 4 in 5.
				if (balance == 0) {		// まっすぐなら傾ける
					int rnd;
					rnd = random.nextInt() % 5;
					if (rnd < 0) {
						rnd = -rnd;
					}
					switch(rnd) {
					case 1:
						balance = 1;
						break;
					case 2:
						balance = -1;
						break;
					case 3:
						balance = -3;
						break;
					case 4:
						balance = 3;
						break;
					default:
						break;
					}
				}
				else if (random.nextInt() % 40 == 0) {	// たまに傾きが大きくなる
					// About one check in 40 deepens an existing tilt: ±1 to ±2 and ±3 to ±4, while
					// ±2 and ±4 stay.
					switch(balance) {
					case -1:
					case -3:
						balance--;
						break;
					case 1:
					case 3:
						balance++;
						break;
					default:
						break;
					}
				}
				// Resetting here restarts the 550 ms wait after every check, tilted or not.
				airTime = 0;
			}

			switch(pendingInput) {
			case 1:	// 2→1→0→-1→-2
				// Does nothing at ±3 or ±4, so an up/down tilt can only be corrected with up or
				// down.
				if (balance > -2 * scale &&
						balance <= 2 * scale) {
					balance--;
				}
				break;
			case 2:	// 0→-3→-4, 4→3→0
				// Does nothing at ±1, ±2 or -4.
				if (balance == 0 ||
						balance > -4 * scale && balance < -2 * scale ||
						balance > 2 * scale && balance <= 4 * scale) {
					if (balance != 0) {
						balance -= 1;
					}
					else {
						balance = -3 * scale;
					}
					// Up from 3 gives 2, which is in the left/right range; it is snapped to 0 so
					// that 3 returns straight.
					if (balance == 2 * scale) {
						balance = 0;
					}
				}
				break;
			case 3:	// -2→-1→0→1→2
				if (balance >= -2 * scale &&
						balance < 2 * scale) {
					balance ++;
				}
				break;
			case 4:	// 0→3→4, -4→-3→0
				// Does nothing at ±1, ±2 or 4.
				if (balance == 0 ||
						balance >= -4 * scale && balance < -2 * scale ||
						balance > 2 * scale && balance < 4 * scale) {
					if (balance != 0) {
						balance += 1;
					}
					else {
						balance = 3 * scale;
					}
					// Down from -3 gives -2, which is in the left/right range, so it is snapped to
					// 0 as well.
					if (balance == -2 * scale) {
						balance = 0;
					}
				}
				break;
			}
			if (balance == 0 && pendingInput != 0) {	// 姿勢を立て直したら揺れ待ちをやり直す
				airTime = 0;
			}
			// Ranks the posture 0, 1 or 2, lower being better, and adds it to both the one-second
			// window and the round totals.
			int rank = scoreForDrift(balance);
			windowCount++;
			windowSum += rank;
			totalCount++;
			totalSum += rank;
			// One queued input per logic step; it is consumed even when the posture did not
			// change.
			pendingInput = 0;

			pointWindowMs += elapsedTime;
			if (pointWindowMs >= 1000) {
				// ave is twice the window's mean rank, 0 to 4, and windowCount is at least 1
				// because this step was just counted; e.g. a sum of 20 over 33 steps gives 40 / 33
				// = 1, so bonus index 0.
				int ave = windowSum * 2 / windowCount;
				// 1秒ごとに姿勢で速度を補正
				if (ave < 2) {
					speed += model.getDriftBonus(0);
				}
				else if (ave < 4) {
					speed += model.getDriftBonus(1);
				}
				else {
					speed += model.getDriftBonus(2);
				}
				if (speed < 1) {
					speed = 1;	// 0になっちゃだめ
				}
				windowSum = 0;
				windowCount = 0;
				pointWindowMs = 0;
			}
			// landingDistance stops following distance once landing begins, while distance keeps
			// growing for the drawing.
			if (roundPhase == phaseFlight) {
				landingDistance = distance;
			}

			// 着地したらロックオン(landingOffset)
			if (roundPhase != phaseLanding &&
					(tick - startOffset) / framesPerStep + 1 >= model.getJumpLimit()) {
				if (balance == 0) {
					// 縦でもこけません
					landingOffset = 0;
					crashed = 0;
				}
				else if (balance == 1 || balance == -1 ||
						balance == 3 || balance == -3) {
					// 足で着地です
					landingOffset = -3;
					crashed = 0;
				}
				else {
					// 手ォ着かいでか！
					crashed = 1;
				}
				// Entering landing makes this check run once per round; steps still count until
				// pathY runs out.
				roundPhase = phaseLanding;
			}

			// Scoring uses crashed and landingOffset as set by the landing check above.
			if ((tick - startOffset) / framesPerStep + 1 == pathY.length) {

				// 得点計算
				// 1. 飛距離点: 60 + (飛距離 - 100m) × 2 (0.1点単位)
				roundScores[round] = 60 + (130 * landingDistance / 11000 - 100) * 2;
				roundScores[round] *= 10;
				if (roundScores[round] < 0) {
					roundScores[round] = 0;
				}
				// 2. 飛型点: 5人の採点から最高点と最低点を除いた合計
				int airSum = 5 * totalSum / totalCount;

				int lowestMark = 200;
				int subTotal = 0;
				int highestMark = 0;
				// A distance bonus in tenths: 118 m gives 15 * 118 / 115 = 15.
				int standard = 15 * (130 * landingDistance / 11000) / referenceDistance;
				for (int i = 0; i < 5; i++) {	// 5人もいるのか…
					int rnd = random.nextInt() % 15;
					if (rnd < 0) {
						rnd = -rnd;
					}

					// With airSum 2, rnd 5, a straight landing and 118 m this is 10 * 95 * 18 /
					// 100 + 0 + 15 = 186 tenths.
					int point = 10 * (90 + rnd) * (20 - airSum) / 100 + landingOffset * 10 + standard;
					if (point > 200) {
						point = 200;	// それ以上いらない
					}

					if (crashed == 1) {
						point = 0;
					}

					// The last digit becomes 5 for 3 to 6 and 0 otherwise while the tens digit is
					// kept, so 186 becomes 185 and 188 becomes 180.
					int mod = point % 10;
					if (mod <= 2 || mod >= 7) {
						mod = 0;
					}
					else {
						mod = 5;
					}
					point = point / 10 * 10 + mod;

					styleMarks[i] = point;

					if (point < lowestMark) {
						lowestMark = point;
					}
					if (point > highestMark) {
						highestMark = point;
					}
					subTotal += point;
				}
				// The lowest and highest marks are removed before the rest are added. lowestMark
				// starts at the highest possible mark, 200, so it ends as the lowest mark.
				roundScores[round] += subTotal - lowestMark - highestMark;

				// Restarting frameCounter makes the results screen open on its distance stage.
				frameCounter = 0;
				jumpPressed = false;
				pauseTimer = 0;
				roundPhase = phaseResults;
			}
			else {
				tick++;
			}
			break;

		case phaseResults:	// 前回得点発表中
			if (jumpPressed) {
				jumpPressed = false;
				// The press that leaves the second round's results moves round from 1 to 2 without
				// leaving this phase, so paint shows the totals; the next press ends the game.
				if (round == 2) {
					running = false;
					finished = true;
				}
				else {
					// 2ラウンド目に移る
					round++;
					// Only the step from round 0 to round 1 resets the round and returns to the
					// intro.
					if (round == 1) {
	                    totalCount = 0;
	                    totalSum = 0;
	                    landingDistance = 0;
	                    windowCount = 0;
	                    windowSum = 0;
						balance = 0;
						tick = 0;
						distance = 0;
						takeoffSlot = 0;

						pendingInput = 0;
						roundPhase = phaseIntro;
					}
				}
			}
			break;

		default:
			break;
		}		
	}
	/**
	 * Ranks the posture: 0 when straight, 1 for ±1 or ±3, 2 for ±2 or ±4; any other value also
	 * ranks 0.
	 */
	private int scoreForDrift(int posture) {
		switch(posture) {
			case 2:
			case -2:
			case 4:
			case -4:
				return 2;
			case 1:
			case -1:
			case 3:
			case -3:
				return 1;
			case 0:
				return 0;
		}
		return 0;
	}

	public void paint(Graphics g) {
		// Centres the play area on the canvas and clips all drawing to it.
		int startX = (getWidth() - model.getAreaWidth()) / 2;
		int yOff = (getHeight() - model.getAreaHeight()) / 2;
		int startY = yOff;
		g.setClip(startX, startY, model.getAreaWidth(), model.getAreaHeight());

		switch(roundPhase) {
		case phaseIntro:
			{
				g.drawImage(startBgImage, startX, startY, Graphics.TOP | Graphics.LEFT);
				g.drawImage(playerImage, startX + model.getPlayerX(), startY + heights[0] + model.getPlayerY(),
						Graphics.BOTTOM | Graphics.LEFT);
				// phaseImage holds one frame per round stacked vertically; the clip shows half its
				// height and the image is shifted up by round halves, so round 0 shows the top
				// half and round 1 the bottom.
				g.setClip(startX + model.getPhaseX(), startY + model.getPhaseY(), phaseImage.getWidth(),
						phaseImage.getHeight() / 2);
				startY = yOff + model.getPhaseY() - round * phaseImage.getHeight() / 2;
				g.drawImage(phaseImage, startX + model.getPhaseX(), startY, Graphics.TOP | Graphics.LEFT);
			}
			break;
		case phaseReady:	// 離陸待機中
			g.drawImage(startBgImage, startX, startY, Graphics.TOP | Graphics.LEFT);
			// During the run-up the player moves one pixel per terrain index and follows heights.
			g.drawImage(playerImage, startX + distance + model.getPlayerX(), startY + heights[tick / framesPerStep] + model.getPlayerY(),
					Graphics.BOTTOM | Graphics.LEFT);
			break;
		case phaseFlight:	// 飛行中
		case phaseResults:	// 着地後得点発表中
		case phaseLanding:	// 着地中
			// 着地や得点発表中の背景
			g.drawImage(endBgImage, startX, startY, Graphics.TOP | Graphics.LEFT);
			int landingImageIndex = 0;
			switch(balance / scale) {
			case -4:	landingImageIndex = 6;	break;
			case -3:	landingImageIndex = 5;	break;
			case -2:	landingImageIndex = 4;	break;
			case -1:	landingImageIndex = 3;	break;
			case 1:		landingImageIndex = 1;	break;
			case 2:		landingImageIndex = 2;	break;
			case 3:		landingImageIndex = 7;	break;
			case 4:		landingImageIndex = 8;	break;
			}

			// 着地中・得点発表中は専用の絵
			if (roundPhase == phaseLanding) {
				if (crashed == 0) {		// 着地アニメ
					landingImageIndex = 9;
				}
				else {                  // こける
					landingImageIndex = 10;
				}
			}
			else if (roundPhase == phaseResults) {
				if (crashed == 0) {
					if (130 * landingDistance / 11000 >= referenceDistance) {
						landingImageIndex = 11;	// 115m以上飛べばきれいな着地
					}
					else {
						landingImageIndex = 12;
					}
				}
				else {
					landingImageIndex = 10;		// 潰れるパターン
				}
			}

			g.setClip(startX + model.getLandingX(), startY + model.getLandingY(),
					model.getLandingWidth(), model.getLandingHeight());
			// Each landingImages entry is a 3 by 2 grid of frames; index 7 is sheet 1, column 1,
			// row 0, and 12 is sheet 2, column 0, row 0; the sheet is offset so the chosen frame
			// lands inside the clip.
			int sheet = landingImageIndex / 6;
			int col = landingImageIndex % 6 % 3;
			int row = landingImageIndex % 6 / 3;
			g.drawImage(landingImages[sheet],
					startX + model.getLandingX() - col * model.getLandingWidth(),
					startY + model.getLandingY() - row * model.getLandingHeight(),
					Graphics.TOP | Graphics.LEFT);
			// Restores the area clip so the player and the digits are not cut to the frame box.
			g.setClip(startX, startY, model.getAreaWidth(), model.getAreaHeight());

			if (tick - startOffset >= 0) {
				int stepPix = (tick - startOffset) / framesPerStep;
				// distance is scaled down by 32: 6400 gives (200 - 180) / 2 = 10.
				int px = (distance / 32 - startOffset) / framesPerStep;
				// Keeps the drawn player no more than 10 steps behind the terrain index.
				if (px < stepPix - 10) {	// 着地時になるべく飛行機ほっぽりだし過ぎないように
					px = stepPix - 10;
				}
				g.drawImage(playerImage,
						startX + px, startY + pathY[stepPix],
						Graphics.BOTTOM | Graphics.LEFT);
			}

			if (roundPhase == phaseResults) {
				if (round < 2) {
					// Results cycle every 120 logic steps through three 40-step stages: distance,
					// the five style marks, then the round score.
					int stageTick = frameCounter % 120;

					if (stageTick < 40) {	// 距離"だけ"
						drawNumber(g, startX + model.getDigitsX(), startY + model.getDigitsY(),
								digitImages, model.getDigitSpacing(), 3, 1, 1300 * landingDistance / 11000);
						g.drawImage(digitImages[digitImages.length - 1], startX + model.getDigitsX() + model.getDigitSpacing() * 5,
								startY + model.getDigitsY(),
								Graphics.TOP | Graphics.LEFT);
					}
					else if (stageTick < 80) {
						// Each of the five slots is three digit spacings plus image 10's width;
						// the area width left over, less 2 pixels, is split into four gaps.
						int totalWidth = model.getDigitSpacing() * 3 + digitImages[10].getWidth();
						int paddingPerNumber = (model.getAreaWidth() - totalWidth * 5 - 2) / 4;
						int px = startX + 1;
						for (int i = 0; i < 5; i++) {
							drawNumber(g, px, startY + model.getDigitsY(),
									digitImages, model.getDigitSpacing(), 2, 1, styleMarks[i]);
							px += model.getDigitSpacing() * 4 + paddingPerNumber;
						}
					}
					else {	// 今回のスコア
						drawNumber(g, startX + model.getDigitsX(), startY + model.getDigitsY(),
								digitImages, model.getDigitSpacing(), 3, 1, roundScores[round]);
					}
				}
				else {
					// With both rounds done, shows the total and each round's score.
					g.drawImage(resultImage, startX + model.getResultX(), startY + model.getResultY(),
							Graphics.TOP | Graphics.LEFT);
					drawNumber(g, startX + model.getTotalX(), startY + model.getTotalY(),
							digitImages, model.getDigitSpacing(), 3, 1, getTotalScore());
					drawNumber(g, startX + model.getRound1X(), startY + model.getRound1Y(),
							digitImages, model.getDigitSpacing(), 3, 1, roundScores[0]);
					drawNumber(g, startX + model.getRound2X(), startY + model.getRound2Y(),
							digitImages, model.getDigitSpacing(), 3, 1, roundScores[1]);
				}
			}
			break;
		}
	}

	/**
	 * Draws right to left from x plus the whole width: rightDigits fraction digits, image 11 as
	 * the point, then leftDigits integer digits, each step moving by the drawn image's width.
	 * Zeros left of the first integer digit use image 10, the digit beside the point is always
	 * drawn, and digits beyond leftDigits are not drawn. For example, 96 with 3 and 1 reads image
	 * 10, 9, point, 6, and 5 reads as 0.5 after the blanks.
	 */
	public void drawNumber(Graphics g, int x, int y, Image[] digitImages, int spacing, int leftDigits, int rightDigits, int num) {
		int currentX = x + (leftDigits + rightDigits) * spacing + digitImages[11].getWidth();

		for (int i = 0; i < leftDigits + rightDigits + 1; i++) {
			int digit;
			if (i == rightDigits) {
				digit = 11;	// 小数点
			}
			else {
				digit = num % 10;
				num /= 10;
				if (digit == 0 && i != 0 && i > rightDigits + 1 && num == 0) {
					digit = 10;
				}
			}
			currentX -= digitImages[digit].getWidth();
			g.drawImage(digitImages[digit], currentX, y, Graphics.TOP | Graphics.LEFT);
		}
	}
	public boolean isRunning(){
		return running;
	}
	public boolean isFinished(){
		return finished;
	}
}
