/*
 * A multipurpose adapter whose single Object field, delegate, holds a different collaborator per
 * instance, and each method casts it to the type it needs, so an instance only supports the
 * methods that match how it was built. Its roles include a latch released by completion, result or
 * error callbacks; a binary code tree built from bit paths; an AFM font-metrics parser reading
 * tokens and lines from a buffered byte stream; a font-file finder that picks a directory finder
 * for the platform and collects font files recursively; a WebView message listener that handles
 * JSON session commands; and analytics session handling that starts a new session when the stored
 * one has expired. Other methods forward timings, events, ad callbacks and results to their
 * delegate. The parser methods share one stream position, so readToken, readLine, readInt and
 * readFloat must be called in the order the values appear in the file.
 */
package app.bridge;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.DraviLix.MainActivity;
import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.internal.ads.d00;
import com.google.android.gms.internal.ads.du0;
import com.google.android.gms.internal.ads.gp1;
import com.google.android.gms.internal.ads.hu;
import com.google.android.gms.internal.ads.j31;
import com.google.android.gms.internal.ads.k90;
import com.google.android.gms.internal.ads.qx0;
import com.google.android.gms.internal.ads.r5_2;
import com.google.android.gms.internal.ads.sl;
import com.google.android.gms.internal.ads.ta1;
import com.google.android.gms.internal.ads.tv0;
import com.google.android.gms.internal.ads.um;
import com.google.android.gms.internal.ads.x81;
import com.google.android.gms.internal.ads.z00;
import com.google.android.gms.internal.ads.zo0;
import com.google.android.gms.internal.ads.zt0;
import com.google.android.gms.internal.measurement.c5_2;
import com.google.android.gms.internal.measurement.e7_2;
import com.google.android.gms.internal.measurement.k6_2;
import com.google.android.gms.internal.measurement.l6_2;

import adinit.AdapterInitTracker;

import adrequest.RequestInfo;

import afm.CharMetric;
import afm.FontMetrics;

import analytics.AnalyticsCore;
import analytics.AnalyticsLog;
import analytics.EventLogger;
import analytics.EventRecorder;
import analytics.EventSource;
import analytics.FeatureFlags;
import analytics.SessionComponent;
import analytics.SessionStore;

import app.task.ReadResult;
import app.task.TaskRunner;

import banner.BannerListener;

import boundary.BoundaryProxy;

import codec.CodeNode;

import component.ComponentFactory;

import diag.ErrorLog;

import exec.AdExecutors;

import fonts.FontDirectoryFinder;
import fonts.PlatformFontDirs;

import geom.BoundingBox;

import listen.CompletionListener;
import listen.ErrorListener;
import listen.ResultListener;

import logging.Warnings;

import overlay.AdOverlay;

import provide.ValueProvider;

import query.QueryCallback;

import registry.Entry;
import registry.EntrySource;
import registry.EntryTable;

import transport.ContextFactory;

import util.Clock;
import util.PeerFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.concurrent.CountDownLatch;

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface;
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;

import v1.TtsActionTask;

/**
 * Implements many unrelated callback and provider interfaces, and each implementation casts
 * delegate unconditionally, so which ones work on a given instance depends on what delegate holds.
 */
public final class HostAdapter implements WebMessageListenerBoundaryInterface, ValueProvider, x81, EventLogger,
        ComponentFactory, ResultListener, ErrorListener, CompletionListener, EntrySource, tv0, z00 {

  /**
   * Fixed at construction: the one-int constructor uses it to choose the delegate, with 21 giving
   * a CodeNode root and anything else a CountDownLatch, and get() treats 2 specially.
   */
  public final int kind;
  /**
   * Public and mutable: findFontFiles replaces a null value with a finder, and onPostMessage fills
   * it in for port adapters after construction. Calling a method on an instance whose delegate has
   * another type fails with ClassCastException.
   */
  public Object delegate;

  public HostAdapter(int param) {
    this.kind = param;

    // Kind 21 makes this a code tree for insertPath and insertNode. Every other kind gets a latch
    // of count 1, so the first of onComplete, onResult or onError releases any waiters, and later
    // calls change nothing because countDown at zero does nothing.
    switch (this.kind) {
      case 21 -> {
        this.delegate = new CodeNode();
      }
      default -> {
        this.delegate = new CountDownLatch(1);
      }
    }
  }

  /**
   * Stores the banner listener as delegate with kind 1; the ad view adapter argument is not kept.
   */
  public HostAdapter(AbstractAdViewAdapter param, BannerListener s) {
    this.kind = 1;
    this.delegate = s;
  }

  /**
   * Leaves delegate null: findFontFiles relies on that null to choose a finder lazily, and
   * onPostMessage assigns the port after using this constructor.
   */
  public HostAdapter(int param, boolean marker) {
    this.kind = param;
  }

  /**
   * The methods used afterwards decide what delegate must be, for example a BufferedInputStream
   * for the AFM readers or a SessionComponent for the session methods.
   */
  public HostAdapter(int param, Object delegate) {
    this.kind = param;
    this.delegate = delegate;
  }

  /**
   * Both flag checks must be true for the request to run through a TaskRunner of kind 14 on the
   * background executor. If either is false, an hu built from the context and requestInfo.params
   * receives the callback directly. sl.a(context) runs first in both cases.
   */
  public static void requestAd(Context context, RequestInfo requestInfo, QueryCallback callback) {
    sl.a(context);
    if ((Boolean)um.j.r() && ((Boolean)TtsActionTask.instance.flags.a(sl.rc)).booleanValue()) {
      AdExecutors.background.execute(new TaskRunner(context, requestInfo, callback, 14));
    } else {
      (new hu(0, context, requestInfo.params)).l(callback);
    }
  }

  /**
   * Only space, tab, CR and LF count, so form feed and other control bytes are token characters.
   * End of stream (-1) is not whitespace, which stops the skip loops in readLine and readToken.
   */
  public static boolean isWhitespace(int ch_) {
    return ch_ == ' ' || ch_ == '\t' || ch_ == '\r' || ch_ == '\n';
  }

  /**
   * Checks the terminator after each CharMetrics value. The next token is consumed even when it is
   * not ";", and a mismatch or a missing token only produces a warning, so parsing continues.
   * Example: in "WX 250 ; N space ;", after WX and 250 are read, this consumes the first ";".
   */
  public static void skipSemicolon(StringTokenizer stringTokenizer) {
    if (stringTokenizer.hasMoreTokens()) {
      String s = stringTokenizer.nextToken();
      if (!";".equals(s)) {
        Warnings.warn(c5_2.f("Error: Expected semicolon in stream actual='", s, "'"));
      }
    } else {
      Warnings.warn("CharMetrics is missing a semicolon after a command");
    }
  }

  /**
   * Recurses only when given a directory, so a plain file passed here adds nothing. Subdirectories
   * whose names begin with "." are skipped. Files match on .ttf, .otf, .pfb or .ttc after
   * lowercasing with Locale.US, so "ARIAL.TTF" qualifies, while any name starting with "fonts." is
   * excluded. Matches are added as URIs, and a null listFiles result adds nothing.
   */
  public static void collectFontFiles(File fileOrFontDir, ArrayList fileArrayList) {
    if (fileOrFontDir.isDirectory()) {
      File[] filesFromDir = fileOrFontDir.listFiles();
      if (filesFromDir != null) {
        for (int fileListCounter = 0, fileListSize = filesFromDir.length; fileListCounter < fileListSize; ++fileListCounter) {
          File file = filesFromDir[fileListCounter];
          if (file.isDirectory()) {
            String name = file.getName();
            if (!name.startsWith(".")) {
              collectFontFiles(file, fileArrayList);
            }
          } else {
            String lowerName = file.getName().toLowerCase(Locale.US);
            if ((lowerName.endsWith(".ttf") || lowerName.endsWith(".otf") || lowerName.endsWith(".pfb") || lowerName.endsWith(".ttc")) && !lowerName.startsWith("fonts.")) {
              fileArrayList.add(file.toURI());
            }
          }
        }
      }
    }
  }

  @Override
  public void onComplete() {
    ((CountDownLatch) this.delegate).countDown();
  }

  /**
   * The result value is ignored; only the latch is counted down.
   */
  @Override
  public void onResult(Object obj) {
    ((CountDownLatch) this.delegate).countDown();
  }

  // Walks the bits of pathCode (most significant first) and creates the missing nodes;
  // the node at the end of the path becomes a leaf holding value.
  public void insertPath(int pathLength, int pathCode, int value) {
    // Requires an instance from the kind-21 constructor, so that delegate is the CodeNode root.
    CodeNode rootNode = (CodeNode) this.delegate;

    int pathCounter = 0;
    CodeNode pathNode = rootNode;

    for (; pathCounter < pathLength; ) {
      boolean isBitOne;
      CodeNode pathChildNode;

      {
        boolean isLastNode = pathCounter == pathLength - 1;
        // Bits are taken from position pathLength-1 down to 0. Example: pathLength 3 and pathCode
        // 5 (binary 101) go one, zero, one. Bits of pathCode above pathLength are ignored.
        isBitOne = (pathCode >> pathLength - pathCounter - 1 & 1) == 1;
        if (isBitOne) {
          pathChildNode = pathNode.one;
        } else {
          pathChildNode = pathNode.zero;
        }

        // Only a newly created final node receives the value and the leaf flag; a final node that
        // already exists and is not a leaf is left as it was.
        if (pathChildNode == null) {
          pathChildNode = new CodeNode();
          if (isLastNode) {
            pathChildNode.value = value;
            pathChildNode.leaf = true;
          }

          // Every node created for an all-zero code is flagged, not only the last one. A code of 0
          // with length 3 marks all three new nodes.
          if (pathCode == 0) {
            pathChildNode.zeroPath = true;
          }

          if (!isBitOne) {
            pathNode.zero = pathChildNode;
          } else {
            pathNode.one = pathChildNode;
          }
        } else if (pathChildNode.leaf) {
          Warnings.warn("node is leaf, no other following");
          return;
        }
      }

      ++pathCounter;
      pathNode = pathChildNode;
    }
  }

  // Same walk over a fixed 12-bit code; the given node is placed at the end of the path.
  public void insertNode(int loopBreakBits, CodeNode node) {
    CodeNode rootNode = (CodeNode) this.delegate;
    CodeNode pathNode = rootNode;
    boolean isBitOne = false;

    // The walk always takes 12 steps, so bits 11 down to 0 of loopBreakBits choose the path and
    // higher bits are ignored. Example: 0x801 goes one, then ten zeros, then one.
    for (int i = 0; i < 12; ++i) {
      boolean isLastNode = i == 11;
      isBitOne = (loopBreakBits >> 12 - i - 1 & 1) == 1;
      CodeNode childNode;
      if (isBitOne) {
        childNode = pathNode.one;
      } else {
        childNode = pathNode.zero;
      }

      if (childNode == null) {
        // The caller's node is attached as it is at the last position, so its own leaf and value
        // fields decide what it holds. This method sets only zeroPath on it, and only for code 0.
        // If the last slot already holds a non-leaf node, the given node is not attached.
        childNode = isLastNode ? node : new CodeNode();
        if (loopBreakBits == 0) {
          childNode.zeroPath = true;
        }

        if (!isBitOne) {
          pathNode.zero = childNode;
        } else {
          pathNode.one = childNode;
        }
      } else if (childNode.leaf) {
        Warnings.warn("node is leaf, no other following");
        return;
      }

      pathNode = childNode;
    }
  }

  @Override
  public Entry getEntry(String str) {
    // The name argument is ignored; the result is always the table's first entry.
    return ((EntryTable) this.delegate).entryAt(0);
  }

  @Override
  public void d(int milliseconds, String entryName, long miliseconds) {
    // Elapsed time is now minus the start time passed as miliseconds. Example: a start of 12,000
    // when the clock reads 12,450 gives 450. The int argument and entryName are passed on
    // unchanged, together with two nulls.
    long diffMs = System.currentTimeMillis() - miliseconds;

    AdapterInitTracker parentAdapter = (AdapterInitTracker) this.delegate;
    parentAdapter.latencyLogger.e(milliseconds, diffMs, null, null, entryName);
  }

  @Override
  public void logEvent(Bundle bundle, String entryName) {
    // TextUtils.isEmpty treats null and "" alike, so neither produces an event. Instead the "_err"
    // error is logged, and only when the EventSource has a core.
    if (TextUtils.isEmpty(entryName)) {
      EventSource parentAdapter = (EventSource) this.delegate;
      AnalyticsCore core = parentAdapter.core;
      if (core != null) {
        AnalyticsLog stat = core.log;

        AnalyticsCore.ensureLog(stat);
        stat.errorLog.logWithValue("_err", "AppId not known when logging event");
      }
    } else {
      EventSource parentAdapter = (EventSource) this.delegate;
      // A non-empty name is posted to the scheduler as a TaskRunner of kind 13 carrying this
      // adapter, the name and the bundle, so the event is recorded later on the scheduler rather
      // than during this call.
      parentAdapter.scheduler().post(new TaskRunner(this, entryName, bundle, 13, false));
    }
  }

  @Override
  public String[] getSupportedFeatures() {
    // Announces the two WebView support-library features this listener handles; onPostMessage
    // checks MESSAGE_ARRAY_BUFFER before reading typed payloads.
    return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
  }

  @Override
  public Object get() {
    // Kind 2 wraps another HostAdapter whose own delegate must be a Context. Each call builds a
    // fresh ContextFactory with two new Clock objects (kinds 21 and 20) and 10. Every other kind
    // returns the delegate itself.
    switch (this.kind) {
      case 2 -> {
        HostAdapter factoryAdapter = (HostAdapter) this.delegate;

        Context ctx = (Context) factoryAdapter.delegate;
        Clock firstClock = new Clock(21, false);
        Clock secondClock = new Clock(20, false);

        return new ContextFactory(ctx, firstClock, secondClock, 10);
      }
      default -> {
        return this.delegate;
      }
    }
  }

  @Override
  public void h(String str, int intParam, String str2, boolean z) {
    // All four arguments are ignored; A0 is called on the overlay's adView only when it is
    // present.
    AdOverlay adapter = (AdOverlay) this.delegate;
    d00 activity = adapter.adView;
    if (activity != null) {
      activity.A0();
    }
  }

  @Override
  public void onError(Exception exception) {
    ((CountDownLatch) this.delegate).countDown();
  }

  @Override
  public void j(int code, long startMillis) {
    // Same elapsed-time calculation as d, passing the code and the difference to latencyLogger.b.
    long diffMs = System.currentTimeMillis() - startMillis;

    AdapterInitTracker parentAdapter = (AdapterInitTracker) this.delegate;
    parentAdapter.latencyLogger.b(code, diffMs);
  }

  // Picks the platform's font directory finder on first use, then collects all font files below its directories.
  public ArrayList findFontFiles() {
    // The finder is chosen once and cached in delegate, and later calls reuse it. This needs an
    // instance whose delegate starts null or already holds a FontDirectoryFinder.
    if ((FontDirectoryFinder) this.delegate == null) {
      Object finder;
      // The vendor check comes first because Android reports os.name as Linux and would otherwise
      // fall through to the generic finder. Off Android, the os.name prefix picks Windows, Mac or
      // OS/400, with a fallback for everything else.
      if (System.getProperty("java.vendor").equals("The Android Project")) {
        finder = new PlatformFontDirs(0);
      } else {
        String osName = System.getProperty("os.name");
        finder = osName.startsWith("Windows") ? new Clock(22, false)
                : osName.startsWith("Mac") ? new PlatformFontDirs(1)
                : osName.startsWith("OS/400") ? new PlatformFontDirs(2) : new PlatformFontDirs(3);
      }
      this.delegate = finder;
    }

    // Each directory returned is searched recursively, and the result holds URIs of every matching
    // file; it is empty when nothing matches.
    ArrayList fontDirs = ((FontDirectoryFinder) this.delegate).findDirectories();
    ArrayList fontFiles = new ArrayList<>();
    for (Object fontDir : fontDirs) {
      collectFontFiles((File) fontDir, fontFiles);
    }
    return fontFiles;
  }

  public void incrementRateUsCounter() {
    // Requires delegate to be the MainActivity. The stored counter defaults to 1, so the first
    // call stores 2 and each later call adds one. If preferences were null the counter would be 1,
    // but the second null check skips the write. commit writes synchronously before it returns.
    Context context = (MainActivity) this.delegate;
    SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), 0);
    int counter = (preferences != null ? preferences.getInt("RateUsCounterInt", 1) : 0) + 1;

    SharedPreferences editablePreferences = context.getSharedPreferences(context.getPackageName(), 0);
    if (editablePreferences != null) {
      SharedPreferences.Editor editor = editablePreferences.edit();
      editor.putInt("RateUsCounterInt", counter);
      editor.commit();
    }
  }

  /**
   * Reads the stream in file order. It must start with StartFontMetrics, and each key then
   * consumes its own value. Returns null, after a warning or report, for a wrong start token, an
   * unknown key before any char metrics, a bad number inside char metrics, or a missing
   * EndCharMetrics.
   */
  public FontMetrics parseFontMetrics() throws IOException {
    FontMetrics metrics = new FontMetrics();
    String firstToken = this.readToken();
    if (!"StartFontMetrics".equals(firstToken)) {
      Warnings.warn(c5_2.f("Error: The AFM file should start with StartFontMetrics and not '", firstToken, "'"));
      return null;
    }

    // The version number after StartFontMetrics is read and discarded.
    this.readFloat();
    boolean charMetricsRead = false;
    String key;
    while (true) {
      key = this.readToken();
      if ("EndFontMetrics".equals(key)) {
        return metrics;
      }
      // Values of some keys are kept in metrics. The rest, such as FullName, Weight and Version,
      // are still read so that the stream stays aligned with the next key. readLine keeps
      // everything up to the end of the line, spaces included, as in "FullName Times Roman".
      if ("FontName".equals(key)) {
        metrics.fontName = this.readLine();
        continue;
      }
      if ("FullName".equals(key)) {
        this.readLine();
        continue;
      }
      if ("FamilyName".equals(key)) {
        metrics.familyName = this.readLine();
        continue;
      }
      if ("Weight".equals(key)) {
        this.readLine();
        continue;
      }
      // Four numbers in order: lower-left x, lower-left y, upper-right x, upper-right y. A
      // malformed number read through readFloat outside the char metrics is not caught here and
      // propagates as NumberFormatException.
      if ("FontBBox".equals(key)) {
        BoundingBox box = new BoundingBox();
        box.lowerLeftX = this.readFloat();
        box.lowerLeftY = this.readFloat();
        box.upperRightX = this.readFloat();
        box.upperRightY = this.readFloat();
        metrics.fontBBox = box;
        continue;
      }
      if ("Version".equals(key)) {
        this.readLine();
        continue;
      }
      if ("Notice".equals(key)) {
        this.readLine();
        continue;
      }
      if ("EncodingScheme".equals(key)) {
        metrics.encodingScheme = this.readLine();
        continue;
      }
      if ("MappingScheme".equals(key)) {
        this.readInt();
        continue;
      }
      if ("EscChar".equals(key)) {
        this.readInt();
        continue;
      }
      if ("CharacterSet".equals(key)) {
        metrics.characterSet = this.readLine();
        continue;
      }
      if ("Characters".equals(key)) {
        this.readInt();
        continue;
      }
      // Parsed only to consume the token. Boolean.parseBoolean never throws and treats anything
      // other than "true", in any case, as false.
      if ("IsBaseFont".equals(key)) {
        Boolean.parseBoolean(this.readToken());
        continue;
      }
      if ("VVector".equals(key)) {
        this.readFloat();
        this.readFloat();
        continue;
      }
      if ("IsFixedV".equals(key)) {
        Boolean.parseBoolean(this.readToken());
        continue;
      }
      if ("CapHeight".equals(key)) {
        metrics.capHeight = this.readFloat();
        continue;
      }
      if ("XHeight".equals(key)) {
        metrics.xHeight = this.readFloat();
        continue;
      }
      if ("Ascender".equals(key)) {
        metrics.ascender = this.readFloat();
        continue;
      }
      if ("Descender".equals(key)) {
        metrics.descender = this.readFloat();
        continue;
      }
      if ("StdHW".equals(key)) {
        this.readFloat();
        continue;
      }
      if ("StdVW".equals(key)) {
        this.readFloat();
        continue;
      }
      // Comment is the only key collected repeatedly, with one list entry per line.
      if ("Comment".equals(key)) {
        String comment = this.readLine();
        metrics.comments.add(comment);
        continue;
      }
      if ("UnderlinePosition".equals(key)) {
        this.readFloat();
        continue;
      }
      if ("UnderlineThickness".equals(key)) {
        this.readFloat();
        continue;
      }
      if ("ItalicAngle".equals(key)) {
        metrics.italicAngle = this.readFloat();
        continue;
      }
      if ("CharWidth".equals(key)) {
        this.readFloat();
        this.readFloat();
        continue;
      }
      if ("IsFixedPitch".equals(key)) {
        Boolean.parseBoolean(this.readToken());
        continue;
      }
      // An unrecognised key ends the loop. It counts as an error only when no CharMetrics section
      // has been read yet.
      if (!"StartCharMetrics".equals(key)) {
        break;
      }

      // Exactly charCount lines are read as metrics. A malformed count becomes 0 through readInt,
      // so no lines are read.
      int charCount = this.readInt();
      ArrayList charMetrics = new ArrayList<>(charCount);
      for (int charIndex = 0; charIndex < charCount; charIndex++) {
        CharMetric charMetric = new CharMetric();
        charMetric.ligatures = new ArrayList<>();
        // Each character's commands sit on one line, separated by semicolons. Example: "C 65 ; WX
        // 722 ; N A ; B 15 0 706 674 ;" gives code 65, width 722 and name "A", and the bounding
        // box is read and dropped.
        String line = this.readLine();
        StringTokenizer tokenizer = new StringTokenizer(line);
        try {
          while (tokenizer.hasMoreTokens()) {
            String command = tokenizer.nextToken();
            if (command.equals("C")) {
              charMetric.code = Integer.parseInt(tokenizer.nextToken());
              skipSemicolon(tokenizer);
              continue;
            }
            if (command.equals("CH")) {
              // CH gives the code in hexadecimal, so a token 41 becomes 65.
              charMetric.code = Integer.parseInt(tokenizer.nextToken(), 16);
              skipSemicolon(tokenizer);
              continue;
            }
            if (command.equals("WX")) {
              charMetric.width = Float.parseFloat(tokenizer.nextToken());
              skipSemicolon(tokenizer);
              continue;
            }
            if (command.equals("W0X") || command.equals("W1X") || command.equals("WY")
                    || command.equals("W0Y") || command.equals("W1Y")) {
              Float.parseFloat(tokenizer.nextToken());
              skipSemicolon(tokenizer);
              continue;
            }
            if (command.equals("W") || command.equals("W0") || command.equals("W1") || command.equals("VV")) {
              Float.parseFloat(tokenizer.nextToken());
              Float.parseFloat(tokenizer.nextToken());
              skipSemicolon(tokenizer);
              continue;
            }
            if (command.equals("N")) {
              charMetric.name = tokenizer.nextToken();
              skipSemicolon(tokenizer);
              continue;
            }
            if (command.equals("B")) {
              Float.parseFloat(tokenizer.nextToken());
              Float.parseFloat(tokenizer.nextToken());
              Float.parseFloat(tokenizer.nextToken());
              Float.parseFloat(tokenizer.nextToken());
              skipSemicolon(tokenizer);
              continue;
            }
            // Any other command throws IOException, which the NumberFormatException handler does
            // not catch, so it leaves this method.
            if (!command.equals("L")) {
              throw new IOException("Unknown CharMetrics command '" + command + "'");
            }
            // For L, the two following tokens are consumed and a new Clock of kind 14 is added to
            // the ligatures list; the token values are not stored in it.
            Clock ligature = new Clock(14, false);
            tokenizer.nextToken();
            tokenizer.nextToken();
            charMetric.ligatures.add(ligature);
            skipSemicolon(tokenizer);
          }
        } catch (NumberFormatException e) {
          ErrorLog.report(e, "Error: Corrupt AFM document:");
          return null;
        }
        charMetrics.add(charMetric);
      }

      String endToken = this.readToken();
      if (!endToken.equals("EndCharMetrics")) {
        Warnings.warn(c5_2.f("Error: Expected 'EndCharMetrics' actual '", endToken, "'"));
        return null;
      }

      // The list keeps every entry in file order. The map is keyed by name, so a repeated name
      // keeps only the later entry, and an entry without an N command is stored under null.
      metrics.charMetrics = charMetrics;
      metrics.charMetricsByName = new HashMap<>(metrics.charMetrics.size());
      for (Object entry : charMetrics) {
        CharMetric metric = (CharMetric) entry;
        metrics.charMetricsByName.put(metric.name, metric);
      }
      // Parsing continues after the section, so more keys can follow. A later StartCharMetrics
      // section replaces this one.
      charMetricsRead = true;
    }

    // Reached only through an unknown key. If char metrics were already read, the metrics gathered
    // so far are returned instead of null.
    if (!charMetricsRead) {
      Warnings.warn(c5_2.f("Unknown AFM key '", key, "'"));
      return null;
    }
    return metrics;
  }

  @Override
  public void onPostMessage(WebView webView, InvocationHandler webMsgParam, Uri uri, boolean isMainFrame, InvocationHandler msgPortParamParam) {
    // Wraps the raw message handler so that its ports, data and payload can be read through the
    // boundary interface.
    WebMessageBoundaryInterface wmbi = (WebMessageBoundaryInterface) BoundaryProxy
            .cast(WebMessageBoundaryInterface.class, webMsgParam);

    InvocationHandler[] nativePorts = wmbi.getPorts();
    HostAdapter[] boundaryPorts = new HostAdapter[nativePorts.length];

    for (int i = 0; i < nativePorts.length; ++i) {
      InvocationHandler handler = nativePorts[i];
      // Each native port is wrapped in a kind-11 HostAdapter whose delegate is the cast port
      // interface.
      HostAdapter msgPortAdapter = new HostAdapter(11, false);

      msgPortAdapter.delegate = (WebMessagePortBoundaryInterface) BoundaryProxy
              .cast(WebMessagePortBoundaryInterface.class, handler);

      boundaryPorts[i] = msgPortAdapter;
    }

    r5_2 wms = null;
    // With array-buffer support, the payload type decides the wrapper: type 0 is read as a string
    // and type 1 as an array buffer, while any other type leaves wms null and the message is
    // dropped. Without that support, the data is always read as a string.
    if (WebFeature.MESSAGE_ARRAY_BUFFER.isSupported()) {
      WebMessagePayloadBoundaryInterface payloadBoundaryInterface = (WebMessagePayloadBoundaryInterface) BoundaryProxy
              .cast(WebMessagePayloadBoundaryInterface.class, wmbi.getMessagePayload());

      switch (payloadBoundaryInterface.getType()) {
        case 0 -> wms = new r5_2(payloadBoundaryInterface.getAsString(), 12);
        case 1 -> wms = new r5_2(payloadBoundaryInterface.getAsArrayBuffer());
        default -> {
        }
      }
    } else {
      wms = new r5_2(wmbi.getData(), 12);
    }

    if (wms != null) {
      IsomorphicObjectBoundaryInterface jsRPBI = (JsReplyProxyBoundaryInterface) BoundaryProxy
              .cast(JsReplyProxyBoundaryInterface.class, msgPortParamParam);
      ReplyProxy replyProxy = (ReplyProxy) jsRPBI.getOrCreatePeer(new PeerFactory(2, jsRPBI));
      zo0 fwmcAdapter = (zo0) this.delegate;
      du0 sessionService = (du0) fwmcAdapter.s;

      // Only string messages are handled. A nonzero s throws IllegalStateException, and its text
      // names 1 as ArrayBuffer and other values as Unknown.
      int s1 = wms.s;
      if (s1 != 0) {
        throw new IllegalStateException(c5_2.l(new StringBuilder("Wrong data accessor type detected. "),
                s1 != 0 ? s1 != 1 ? "Unknown" : "ArrayBuffer" : "String", " expected, but got ", "String"
        ));
      }

      String data = (String) wms.t;

      try {
        // The message must be JSON of the form {"method": ..., "data": {"adSessionId": ...}}. A
        // missing key or malformed JSON throws JSONException, which is logged, and the message is
        // ignored.
        JSONObject jsonObj = new JSONObject(data);
        String handlerName = jsonObj.getString("method");
        String contextId = jsonObj.getJSONObject("data").getString("adSessionId");

        // startSession passes the id to sessionService.a. finishSession calls c on the matching
        // zt0 in map d and removes it, and does nothing for an unknown id. Any other method name
        // is ignored.
        if (handlerName.equals("startSession")) {
          sessionService.a(contextId);
        } else if (handlerName.equals("finishSession")) {
          HashMap webMessageSet = sessionService.d;
          zt0 session = (zt0) webMessageSet.get(contextId);
          if (session != null) {
            session.c();
            webMessageSet.remove(contextId);
          }
        }
      } catch (JSONException jsonException) {
        j31.l("Error parsing JS message in JavaScriptSessionService.", jsonException);
      }
    }
  }

  /**
   * Unlike readInt, a malformed number is not caught, and NumberFormatException reaches the
   * caller.
   */
  public float readFloat() throws IOException {
    String arg = this.readToken();
    return Float.parseFloat(arg);
  }

  /**
   * A malformed integer is reported and read as 0, so parsing goes on with that value.
   */
  public int readInt() throws IOException {
    String str = this.readToken();

    try {
      return Integer.parseInt(str);
    } catch (NumberFormatException e) {
      ErrorLog.report(e, "Error parsing AFM document:");
      return 0;
    }
  }

  /**
   * Skips leading whitespace, blank lines included, then reads up to CR, LF or end of stream. The
   * terminator is consumed but not returned. Each byte becomes one char in the range 0-255.
   * Example: after readToken has taken "FontName" and its trailing space, "Times-Roman\n" returns
   * "Times-Roman".
   */
  public String readLine() throws IOException {
    StringBuilder buf = new StringBuilder(60);

    BufferedInputStream parentAdapter = (BufferedInputStream) this.delegate;
    int readedByte;
    for (readedByte = parentAdapter.read(); isWhitespace(readedByte); readedByte = parentAdapter.read()) {
      ;
    }

    // The first non-whitespace byte is appended before the loop because the skip loop has already
    // taken it from the stream.
    buf.append((char) readedByte);

    for (readedByte = parentAdapter.read(); readedByte != -1 && readedByte != 13 && readedByte != 10; readedByte = parentAdapter.read()) {
      buf.append((char) readedByte);
    }

    return buf.toString();
  }

  /**
   * A token ends at the first whitespace byte, which is consumed, so the next read never sees it.
   * Example: "C 65" yields "C" and leaves the stream at "65".
   */
  public String readToken() throws IOException {
    StringBuilder buf = new StringBuilder(24);

    BufferedInputStream parentAdapter = (BufferedInputStream) this.delegate;
    int readedByte;
    for (readedByte = parentAdapter.read(); isWhitespace(readedByte); readedByte = parentAdapter.read()) {
      ;
    }

    buf.append((char) readedByte);

    for (readedByte = parentAdapter.read(); readedByte != -1 && !isWhitespace(readedByte); readedByte = parentAdapter
            .read()) {
      buf.append((char) readedByte);
    }

    return buf.toString();
  }

  public void checkForeground() {
    // Uses the current wall-clock time. If the stored session has expired, pendingStart is set,
    // and a session starts at once with isUpdate false only when the process importance is 100,
    // IMPORTANCE_FOREGROUND. Otherwise the flag stays set for updateSession to act on.
    SessionComponent adapter = (SessionComponent) this.delegate;
    adapter.checkThread();

    AnalyticsCore core = (AnalyticsCore) adapter.core;
    SessionStore sessionStore = core.store;
    AnalyticsCore.ensureStore(sessionStore);
    // Calling getClass() on the clock only throws NullPointerException when clock is null; the
    // time itself comes from System.currentTimeMillis.
    core.clock.getClass();
    if (sessionStore.isExpired(System.currentTimeMillis())) {
      SessionStore pendingStore = core.store;

      AnalyticsCore.ensureStore(pendingStore);
      pendingStore.pendingStart.set(true);

      ActivityManager.RunningAppProcessInfo appInfo = new ActivityManager.RunningAppProcessInfo();
      ActivityManager.getMyMemoryState(appInfo);
      if (appInfo.importance == 100) {
        AnalyticsLog log = core.log;
        AnalyticsCore.ensureLog(log);
        log.debugLog.log("Detected application was in foreground");
        core.clock.getClass();
        startSession(false, System.currentTimeMillis());
      }
    }
  }

  public boolean isDebugLogEnabled() {
    // Returns true only when no app id is configured and the log tag is loggable at level 3, which
    // is Log.DEBUG. A configured app id always gives false.
    AnalyticsCore core = (AnalyticsCore) this.delegate;
    if (TextUtils.isEmpty(core.configuredAppId)) {
      AnalyticsLog log = core.log;
      AnalyticsCore.ensureLog(log);
      if (Log.isLoggable(log.tag(), 3)) {
        return true;
      }
    }
    return false;
  }

  public void updateSession(boolean isUpdate, long timestamp) {
    // Order matters here: the expiry check reads the store before lastActivity is overwritten with
    // timestamp, and startSession runs only after lastActivity is set. pendingStart can also be
    // left over from an earlier call, and then a session starts even when nothing expired on this
    // call.
    SessionComponent adapter = (SessionComponent) this.delegate;
    adapter.checkThread();
    adapter.checkInitialized();

    AnalyticsCore core = (AnalyticsCore) adapter.core;
    SessionStore storedSession = core.store;
    AnalyticsCore.ensureStore(storedSession);

    if (storedSession.isExpired(timestamp)) {
      SessionStore pendingStore = core.store;

      AnalyticsCore.ensureStore(pendingStore);
      pendingStore.pendingStart.set(true);
      e7_2.a();
      // The identity is refreshed on expiry only when the SESSION_EXPIRY flag is enabled.
      if (core.config.isEnabled(null, FeatureFlags.SESSION_EXPIRY)) {
        core.identity().refresh();
      }
    }

    SessionStore activityStore = core.store;
    AnalyticsCore.ensureStore(activityStore);
    activityStore.lastActivity.set(timestamp);
    SessionStore startStore = core.store;
    AnalyticsCore.ensureStore(startStore);
    if (startStore.pendingStart.get()) {
      startSession(isUpdate, timestamp);
    }
  }

  public void startSession(boolean isUpdate, long timestamp) {
    // Does nothing while core is inactive, so pendingStart stays set and a later updateSession
    // tries again. The session id is the timestamp in whole seconds, for example 5,250 ms gives 5.
    // It is stored as the "_sid" user property and sent with the "_s" event.
    SessionComponent adapter = (SessionComponent) this.delegate;
    adapter.checkThread();

    AnalyticsCore core = (AnalyticsCore) adapter.core;
    if (core.isActive()) {
      SessionStore storedSession = core.store;
      AnalyticsCore.ensureStore(storedSession);
      storedSession.lastActivity.set(timestamp);
      core.clock.getClass();
      long elapsedRealtime = SystemClock.elapsedRealtime();
      AnalyticsLog log = core.log;

      AnalyticsCore.ensureLog(log);
      log.debugLog.logWithValue(elapsedRealtime, "Session started, time");
      long sessionId = timestamp / 1000L;
      EventRecorder recorder = core.recorder;
      AnalyticsCore.ensureRecorder(recorder);
      recorder.setUserProperty(timestamp, sessionId, "auto", "_sid");
      SessionStore pendingStore = core.store;

      AnalyticsCore.ensureStore(pendingStore);
      // Clearing the flag here means updateSession will not start another session until the store
      // is marked pending again.
      pendingStore.pendingStart.set(false);
      Bundle sessionParams = new Bundle();
      sessionParams.putLong("_sid", sessionId);
      // "_aib" is added only when BACKGROUND_SESSION is enabled and isUpdate is true;
      // checkForeground always passes false.
      if (core.config.isEnabled(null, FeatureFlags.BACKGROUND_SESSION) && isUpdate) {
        sessionParams.putLong("_aib", 1L);
      }

      recorder = core.recorder;

      AnalyticsCore.ensureRecorder(recorder);
      recorder.logEvent(timestamp, sessionParams, "auto", "_s");
      ((l6_2) k6_2.s.r.zza()).getClass();
      // A separate "_ssr" event carries the stored referrer as "_ffr", and is logged only when the
      // flag is on and the referrer is non-empty.
      if (core.config.isEnabled(null, FeatureFlags.SESSION_REFERRER)) {
        SessionStore referrerStore = core.store;

        AnalyticsCore.ensureStore(referrerStore);
        String referrer = referrerStore.referrer.get();
        if (!TextUtils.isEmpty(referrer)) {
          Bundle referrerParams = new Bundle();
          referrerParams.putString("_ffr", referrer);
          recorder = core.recorder;

          AnalyticsCore.ensureRecorder(recorder);
          recorder.logEvent(timestamp, referrerParams, "auto", "_ssr");
        }
      }
    }
  }

  @Override
  public void zza(Throwable exception) {
    // Only the exception's message, which may be null, is passed on, wrapped in ta1 with 6. A1
    // runs while holding the adapter's monitor, so it is serialized with any other code that
    // synchronizes on the same object.
    gp1 adapter = (k90) this.delegate;
    String str = exception.getMessage();

    synchronized (adapter) {
      adapter.A1(new ta1(str, 6));
    }
  }

  @Override
  public void zzb_2(Object response) {
    // The response must be a ReadResult. It is wrapped in qx0 with 18 and handed to A1 under the
    // same lock.
    gp1 adapter = (k90) this.delegate;
    ReadResult data = (ReadResult) response;

    synchronized (adapter) {
      adapter.A1(new qx0(18, data));
    }
  }
}
