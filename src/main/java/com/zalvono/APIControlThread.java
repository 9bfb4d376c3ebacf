/*
 * Runs every call into a native video player library on one worker thread. Callers on other
 * threads hand a command object to SendCommand, which appends it to a first-in-first-out queue and
 * wakes the worker. run takes commands one at a time through GetCommand and maps each command type
 * to one native function through the JNA interface, so the library gets calls in the order they
 * were sent and never from two threads at once. Query commands hand nothing back to the sender:
 * the worker writes the native result into a field on the parent applet or fires a callback on it.
 * A CT_QUIT_THREAD command, sent by Quit, ends the loop and sets the flag that IsExist reports.
 */
package com.zalvono;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.WString;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Commands only pile up in the queue until start() has this thread running run, since SendCommand
 * queues a command and never runs it itself.
 */
public class APIControlThread extends Thread {
  // for java library call
  public interface SSQtPlayer extends Library {
    /**
     * JNA loads the native library named QTPlayerLib and binds each method here to the native
     * function of the same name when the interface is first used. If the library cannot be loaded,
     * the error is thrown at that first reference to INSTANCE, not when the class is compiled or
     * the thread is built.
     */
    SSQtPlayer INSTANCE = Native.loadLibrary("QTPlayerLib", SSQtPlayer.class);
    /**
     * Arguments are matched to the native function by position only. WString is passed as a
     * wide-character string and String as a string in the platform's native encoding, so the Java
     * type of each parameter must agree with how the native side reads it.
     */
    void SetEventInfo(Pointer qtAppId, WString strCamName, String strIP, long port, String strCookie, long mountID, long evtID, String evtName, long startFrame, long startTime, long endTime, long fileSize, long width, long height, int hasAudio, int isHTTPS, int isCrossSite, long attrFlags, long camType, long dewarpType, long focalLength);
    void PlayEvent(Pointer qtAppId);
    void StopEvent(Pointer qtAppId);
    void SetPlayerStr(Pointer qtAppId, int idx, WString strInfo);
    /**
     * Get methods return an int straight from the native side, and the worker thread receives it,
     * not the caller that queued the command.
     */
    int GetRate(Pointer qtAppId);
    void SetRate(Pointer qtAppId, int rate);
    void SetSyncEventInfo(Pointer qtAppId, boolean bCurrent, int viewIdx, WString strCamName, String strIP, long port, String strCookie, long mountID, long evtID, String evtName, long startFrame, long startTime, long endTime, long fileSize, long width, long height, int hasAudio, int isHTTPS, int isCrossSite, long attrFlags, long regionX,long regionY, long regionWidth, long regionHeight, long camType, long dewarpType, long focalLength);
    void PlayView(Pointer qtAppId, int viewIdx);
    void StopView(Pointer qtAppId, int viewIdx);
    void Play(Pointer qtAppId, boolean bSync, int nViewCnt);
    void Stop(Pointer qtAppId);
    void Pause(Pointer qtAppId);
    void SetDateInfo(Pointer qtAppId, int year, int month, int day, long dayStartTimestamp, long dayEndTimestamp);
    int GetProgressTime(Pointer qtAppId);
    int GetViewIdx(Pointer qtAppId);
    int GetFocusLocation(Pointer qtAppId);
    int GetControlStatus(Pointer qtAppId);    
    int GetDigitalZoom(Pointer qtAppId);
    void SetDigitalZoom(Pointer qtAppId, int digitalZoom);
    int GetVolume(Pointer qtAppId);
    void SetVolume(Pointer qtAppId, int volume);
    void SetBrightness(Pointer qtAppId, int nValue);
    void SetContrast(Pointer qtAppId, int nValue);
    void SetSaturation(Pointer qtAppId, int nValue);
    void SetSharpness(Pointer qtAppId, int nValue);
    void ResetEnhancement(Pointer qtAppId, int nValue);
    int GetViewPlayFrame(Pointer qtAppId, int frameID); 
    void ChangeProjectTo(Pointer qtAppId, String strProj, int angx, int angy);
    void ChangeProjectBack(Pointer qtAppId);
    void SetRegion(Pointer qtAppId, int idx, int needZoom, int dewarpGroupIdx, int dewarpIdx);
    int GetViewEventID(Pointer qtAppId, int idx);
    void Snapshot(Pointer qtAppId, WString strSavePath);
    void PreSnapshot(Pointer qtAppId);
    void FullScreen(Pointer qtAppId);
    void ReLayout(Pointer qtAppId);
    void ShowLayout(Pointer qtAppId);
    void StartConnection(Pointer qtAppId);
    void StopConnection(Pointer qtAppId);
    void SetLabelHeight(Pointer qtAppId, int labelHeight);
    void SetLayoutType(Pointer qtAppId, int layoutType, int intervalTime);
    void SetChannelPosList(Pointer qtAppId, String channelPosList);
    void SetSize(Pointer qtAppId, int nWidth, int nHeight);
    void SetVisible(Pointer qtAppId, boolean bVisible);
    void SetCamViewInfo(Pointer qtAppId, int idx, int monitorWidth, int monitorHeight, WString camName, int camStatus);
    void SetCamViewMediaInfo(Pointer qtAppId, int idx, int camID, WString dsName, String dsIP, int port, String cookie, int streamType, int streamPort, int status, int connStatus, WString strConnStatus, int hasAudio, int isCrossSite, int isHTTPS, int videoWidth, int videoHeight, int cameraType, int cameraLayout, int sharpness, int motionAreaW, int motionAreaH, int motionAreaX, int motionAreaY, int motionType, int motionLevel, String motionMask);
    void SetDirectAccessPath(Pointer qtAppId, int idx, String strPath);
    void SetHistoryEventInfo(Pointer qtAppId, WString strCamName, String strIP, long port, String strCookie, long mountID, long evtID, String evtName, long startFrame, long startTime, long endTime, long duration, long width, long height, int hasAudio, int isHTTPS, int isCrossSite, long attrFlags,
      long moConfigId, long moEvtId);
    int IsConnectionReady(Pointer qtAppId);
    void SetFocusLocation(Pointer qtAppId, int nLoc);
    void EnableAnalytics(Pointer qtAppId, boolean enAna);
    int GetFocusStatus(Pointer qtAppId);
    void StartTestMotion(Pointer qtAppId, String strDsIP, long dsPort, String strCookie, long camID, int mediaType, long streamType, String strSessionName, int enableCrossSite, long isPassive);
    void StopTestMotion(Pointer qtAppId);
    void SetMediaInfo(Pointer qtAppId, long edOutStreamType, String strDsIP, long edMediaPort, long edStreamPort, int enableCrossSite, int enableSSL, long isPassive);
    void StopPreviewPlayer(Pointer qtAppId);
    void StartPreviewPlayer(Pointer qtAppId, String strCookie, long mediaPort, String strSessionName, int bForceTCP);
    void OnEdit(Pointer qtAppId, boolean bStart);
    void ClearEditData(Pointer qtAppId);
    void ClearChartData(Pointer qtAppId);
    void StartSearch(Pointer qtAppId, int endFrame);
    void SetDetectionType(Pointer qtAppId, int detectionType);
    void SetSensitivity(Pointer qtAppId, int sensitivity);
    void SetInterval(Pointer qtAppId, int interval);
    void SetSearchAreaType(Pointer qtAppId, int areaType);
    void SetZoneOperation(Pointer qtAppId, int operation);
    void SetObjectSize(Pointer qtAppId, int objectSize);
    void ShowChartData(Pointer qtAppId);
    int IsZoneSet(Pointer qtAppId);
    int IsObjectSet(Pointer qtAppId);
    void InputChartData(Pointer qtAppId, long time);
    void PlayClip(Pointer qtAppId,boolean bPlay, long endFrames);
    void OnMouseUp(Pointer qtAppId);
    
    // APP Signal
    void InitVideoView(Pointer qtAppId);
    /**
     * Takes a plain String, so the region text crosses in native encoding, not as a wide string.
     */
    void SetAnalyticsRegion(Pointer qtAppId, String analRegion);
    void SetAttr(Pointer qtAppId, int attr, int val);
    int GetAttr(Pointer qtAppId, int attr);
    void SetMultiAttr(Pointer qtAppId, int attr, int w, int h, int flag);
  }    
  
  /**
   * Receives query results and callbacks: the worker writes its m_ret fields and calls FirCBEvent
   * and DoSnapshot on it from this thread.
   */
  private MainApplet m_ParentApplet;
  /**
   * Pending commands in arrival order, with no size limit. Every read and write of it happens
   * inside a method synchronized on this thread object, which is also the monitor that wait and
   * notify use.
   */
  private Queue<CommandObj> m_CmdQue;
  /**
   * Becomes true once run has left its loop through the quit case or the interrupt handler. It is
   * volatile so that a thread polling IsExist sees the worker's write.
   */
  private volatile boolean m_blExist;

  /**
   * Stores the parent and creates the empty queue; it starts nothing.
   */
  public APIControlThread(MainApplet parentApplet) {
    m_ParentApplet = parentApplet;
    m_CmdQue = new LinkedList<CommandObj>();
    m_blExist = false;
  }

  /**
   * Blocks the worker until a command is queued, then removes the oldest one. The notify call
   * first wakes one other thread waiting on this monitor, if there is one. The loop checks the
   * queue again after every wake-up, so a spurious wake-up, or a notify that finds the queue still
   * empty, sends the worker back to wait.
   */
  private synchronized CommandObj GetCommand() throws InterruptedException {
    notify();
    while(null == m_CmdQue.peek()){
      try {
        // wait releases the monitor, which lets SendCommand get in and offer a command while the
        // worker sleeps.
        wait();        
      } catch (InterruptedException e) {
        // An interrupt during the wait is logged and swallowed, and the loop goes back to waiting.
        // Interrupting the thread while it is idle therefore does not end it; a queued
        // CT_QUIT_THREAD stops the loop.
        Logger.Printf("APICmd InterruptedException caught");
      }      
    }    
    // Runs with the monitor still held and the head of the queue known to be non-null, so remove
    // never finds the queue empty.
    return m_CmdQue.remove();    
  }
  
  /**
   * Does not block. Reports false while run is still dispatching, and also before the thread has
   * started.
   */
  public boolean IsExist(){
    return m_blExist;
  }

  /**
   * Appends without blocking and wakes the worker if it is in wait. The command runs later on the
   * worker, so a caller that wants a query result must read it from the applet only after that
   * command has been processed.
   */
  public synchronized void SendCommand(CommandObj cmdObj){
    m_CmdQue.offer(cmdObj);
    notify();
  }
  
  /**
   * The quit command joins the back of the queue, so commands sent before it still run, and
   * commands sent after it are never taken. Its pointer is a constant address of zero, which the
   * quit case never passes to native code.
   */
  public void Quit() {
    SendCommand(new ArgsVoid(CommandType.CT_QUIT_THREAD, Pointer.createConstant(0)));
  }
  
  @Override
  public void run() {
    try {
      // Each pass handles one command. The loop only ends through the quit case or an exception.
      while (true) {
        // Blocks here whenever the queue is empty.
        CommandObj cmdObj = GetCommand();
        Logger.Printf("Get command " + cmdObj.m_CmdType);
        // Each case casts the command to the argument class it expects for that type, and every
        // native call gets the command's m_QtAppId as its first argument. A command built with a
        // type that doesn't match its class throws ClassCastException. Only InterruptedException
        // is caught, so that exception, or any runtime exception from a native call, ends run with
        // m_blExist still false.
        switch (cmdObj.m_CmdType) {
          case CT_SETEVENTINFO:
            {
              ArgsSetEventInfo args = (ArgsSetEventInfo) cmdObj;
              Logger.Printf("Handle set event info command.");
              Logger.Printf(args.m_strIP+"::"+args.m_EvtName);
              // Fields go across in the order of the native parameter list: m_FrameCount fills
              // fileSize, m_TimeStamp fills width, m_MediaType fills height, and m_Zoom fills
              // focalLength. Reordering either side changes what the native function receives.
              SSQtPlayer.INSTANCE.SetEventInfo(args.m_QtAppId, args.m_CamName, args.m_strIP, args.m_Port, args.m_Cookie, args.m_MountID, args.m_EvtID, args.m_EvtName, args.m_StartFrame, args.m_StartTime, args.m_EndTime, args.m_FrameCount, args.m_TimeStamp, args.m_MediaType, args.m_HasAudio, args.m_IsHttps, args.m_IsCrossSite, args.m_AttrFlags, args.m_CamType, args.m_DewarpType, args.m_Zoom);
            }
            break;
          case CT_PLAYEVENT:
            Logger.Printf("Handle play event command.");
            SSQtPlayer.INSTANCE.PlayEvent(cmdObj.m_QtAppId);
            break;
          case CT_STOPEVENT:
            Logger.Printf("Handle stop event command.");
            SSQtPlayer.INSTANCE.StopEvent(cmdObj.m_QtAppId);
            break;
          case CT_SETSYNCEVENTINFO:
            {
              ArgsSetSyncEventInfo args = (ArgsSetSyncEventInfo) cmdObj;
              // Same positional rule: the seven fields after m_AttrFlags fill, in order, the seven
              // native parameters after attrFlags, from regionX through focalLength.
              SSQtPlayer.INSTANCE.SetSyncEventInfo(args.m_QtAppId,args.m_bCurrent,args.m_ViewIdx,args.m_CamName,args.m_strIP,args.m_Port,args.m_Cookie,args.m_MountID,args.m_EvtID,args.m_EvtName,args.m_StartFrame,args.m_StartTime,args.m_EndTime,args.m_FrameCount,args.m_TimeStamp,args.m_MediaType, args.m_HasAudio, args.m_IsHttps, args.m_IsCrossSite, args.m_AttrFlags, args.m_VideoWidth, args.m_VideoHeight, args.m_RegionX, args.m_RegionY, args.m_CamType, args.m_DewarpType, args.m_Zoom);
            }
            break;
          case CT_PLAYVIEW:
            {
              ArgsOneInt args = (ArgsOneInt) cmdObj;
              SSQtPlayer.INSTANCE.PlayView(args.m_QtAppId, args.m_Value);
            }
            break;
          case CT_STOPVIEW:
            {
              ArgsOneInt args = (ArgsOneInt) cmdObj;
              SSQtPlayer.INSTANCE.StopView(args.m_QtAppId, args.m_Value);
            }
            break;
          case CT_PLAY:
            {
              ArgsPlay args = (ArgsPlay) cmdObj;
              // m_FullViewIdx is passed as the native nViewCnt argument.
              SSQtPlayer.INSTANCE.Play(args.m_QtAppId, args.m_bSync, args.m_FullViewIdx);
            }
            break;
          case CT_STOP:
            {
              SSQtPlayer.INSTANCE.Stop(cmdObj.m_QtAppId);
            }
            break;
          case CT_PAUSE:
            {
              SSQtPlayer.INSTANCE.Pause(cmdObj.m_QtAppId);
            }
            break;
          case CT_SETBRIGHTNESS:
            {
              ArgsOneInt args = (ArgsOneInt) cmdObj;
              SSQtPlayer.INSTANCE.SetBrightness(args.m_QtAppId, args.m_Value);
            }
            break;
          case CT_SETCONTRAST:
            {
              ArgsOneInt args = (ArgsOneInt) cmdObj;
              SSQtPlayer.INSTANCE.SetContrast(args.m_QtAppId, args.m_Value);
            }
            break;
          case CT_SETSATURATION:
            {
              ArgsOneInt args = (ArgsOneInt) cmdObj;
              SSQtPlayer.INSTANCE.SetSaturation(args.m_QtAppId, args.m_Value);
            }
            break;
          case CT_SETSHARPNESS:
            {
              ArgsOneInt args = (ArgsOneInt) cmdObj;
              SSQtPlayer.INSTANCE.SetSharpness(args.m_QtAppId, args.m_Value);
            }
            break;
          case CT_RESETENHANCEMENT:
            {
              ArgsOneInt args = (ArgsOneInt) cmdObj;
              SSQtPlayer.INSTANCE.ResetEnhancement(args.m_QtAppId, args.m_Value);
            }
            break;
          case CT_SETDATEINFO:
            {
              ArgsSetDateInfo args = (ArgsSetDateInfo) cmdObj;
              SSQtPlayer.INSTANCE.SetDateInfo(args.m_QtAppId, args.m_Year, args.m_Month, args.m_Date, args.m_DayStartTimestamp, args.m_DayEndTimestamp);
            }
            break;
          case CT_SETRATE:
            {
              ArgsOneInt args = (ArgsOneInt) cmdObj;
              SSQtPlayer.INSTANCE.SetRate(args.m_QtAppId, args.m_Value);
            }
            break;
          case CT_SETHISTORYEVENTINFO:
            {
              ArgsSetHistoryEventInfo args = (ArgsSetHistoryEventInfo) cmdObj;
              // m_OffsetFrameCnt and m_PlayFrameCnt fill the last two native slots, moConfigId and
              // moEvtId.
              SSQtPlayer.INSTANCE.SetHistoryEventInfo(args.m_QtAppId, args.m_CamName, args.m_strIP, args.m_Port, args.m_Cookie, args.m_MountID, args.m_EvtID, args.m_EvtName, args.m_StartFrame, args.m_StartTime, args.m_EndTime, args.m_FrameCount, args.m_TimeStamp, args.m_MediaType, args.m_HasAudio, args.m_IsHttps, args.m_IsCrossSite, args.m_AttrFlags, args.m_OffsetFrameCnt, args.m_PlayFrameCnt);
            }
            break;
          case CT_GETRATE:
            {
              // Query pattern: the native result is stored on the applet rather than returned to
              // the sender. m_retRate holds the new value only after this command has been taken
              // from the queue and run.
              m_ParentApplet.m_retRate = SSQtPlayer.INSTANCE.GetRate(cmdObj.m_QtAppId);
            }
            break;
          case CT_GETVIEWIDX:
            {
              m_ParentApplet.m_retViewIdx= SSQtPlayer.INSTANCE.GetViewIdx(cmdObj.m_QtAppId);
            }
            break;
          case CT_GETFOCUSLOCATION:
            {
              m_ParentApplet.m_retFocusLocation = SSQtPlayer.INSTANCE.GetFocusLocation(cmdObj.m_QtAppId);
            }
            break;
          case CT_GETCONTROLSTATUS:
            {
              m_ParentApplet.m_retCtrlStatus = SSQtPlayer.INSTANCE.GetControlStatus(cmdObj.m_QtAppId);
            }
            break;
          case CT_GETDIGITALZOOM:
            {
              m_ParentApplet.m_retZoom = SSQtPlayer.INSTANCE.GetDigitalZoom(cmdObj.m_QtAppId);
            }
            break;
          case CT_SETDIGITALZOOM:
            {
              ArgsOneInt args = (ArgsOneInt) cmdObj;
              SSQtPlayer.INSTANCE.SetDigitalZoom(args.m_QtAppId,args.m_Value);
            }
            break;          
          case CT_SETVOLUME:
            {
              ArgsOneInt args = (ArgsOneInt) cmdObj;
              SSQtPlayer.INSTANCE.SetVolume(args.m_QtAppId,args.m_Value);
            }
            break;
          case CT_GETVIEWEVENTID:
            {
              ArgsOneInt args = (ArgsOneInt) cmdObj;
              // m_Value carries the view index whose event id is read.
              m_ParentApplet.m_retViewEvtID = SSQtPlayer.INSTANCE.GetViewEventID(args.m_QtAppId, args.m_Value);
            }
            break;
          case CT_SETPLAYERSTR:
            {
              ArgsSetPlayerStr args = (ArgsSetPlayerStr) cmdObj;
              SSQtPlayer.INSTANCE.SetPlayerStr(cmdObj.m_QtAppId, args.m_Idx, args.m_strInfo);
            }
            break;
          case CT_SET_ATTR:
            {
              ArgsSetAttr args = (ArgsSetAttr) cmdObj;
              SSQtPlayer.INSTANCE.SetAttr(args.m_QtAppId,args.m_Attr,args.m_Value);
            }
            break;
           case CT_SET_MULTIATTR:
             {
               ArgsSetMultiAttr args = (ArgsSetMultiAttr) cmdObj;
               // m_Value1, m_Value2 and m_Value3 fill the native w, h and flag parameters in that
               // order.
               SSQtPlayer.INSTANCE.SetMultiAttr(args.m_QtAppId,args.m_Attr,args.m_Value1,args.m_Value2,args.m_Value3);
             }
             break;
           case CT_GET_ATTR:
             {
               ArgsOneInt args = (ArgsOneInt) cmdObj;
               // Here m_Value is the attribute id to read, not a value to set; the result goes to
               // m_retAttr.
               m_ParentApplet.m_retAttr = SSQtPlayer.INSTANCE.GetAttr(args.m_QtAppId, args.m_Value);
             }
             break;
           case CT_RELAYOUT:
           {
             SSQtPlayer.INSTANCE.ReLayout(cmdObj.m_QtAppId);
           }
           break;
           case CT_SHOW_LAYOUT:
           {
             SSQtPlayer.INSTANCE.ShowLayout(cmdObj.m_QtAppId);
           }
           break;
          case CT_START_CONNECTION:
            {
              SSQtPlayer.INSTANCE.StartConnection(cmdObj.m_QtAppId);
            }
            break;
          case CT_STOP_CONNECTION:
            {
              SSQtPlayer.INSTANCE.StopConnection(cmdObj.m_QtAppId);
            }
            break;
          case CT_SET_LABEL_HEIGHT:
            {
              ArgsOneInt args = (ArgsOneInt) cmdObj;
              SSQtPlayer.INSTANCE.SetLabelHeight(args.m_QtAppId, args.m_Value);
            }
            break;  
          case CT_SET_LAYOUT_TYPE:
            {
              ArgsSetLayoutType args = (ArgsSetLayoutType) cmdObj;
              SSQtPlayer.INSTANCE.SetLayoutType(args.m_QtAppId, args.m_Type, args.m_Interval);
            }
            break;
          case CT_SET_CHANNEL_POS_LIST:
            {
              ArgsSetChannelPosList args = (ArgsSetChannelPosList) cmdObj;
              SSQtPlayer.INSTANCE.SetChannelPosList(args.m_QtAppId, args.m_strChannelPosList);
            }
            break;
          case CT_SETSIZE:
            {
              ArgsSetSize args = (ArgsSetSize) cmdObj;
              SSQtPlayer.INSTANCE.SetSize(args.m_QtAppId, args.m_Width, args.m_Height);
            }
            break;          
          case CT_SETVISIBLE:
            {
              ArgsOneBool args = (ArgsOneBool) cmdObj;
              SSQtPlayer.INSTANCE.SetVisible(args.m_QtAppId, args.m_bValue);         
            }
            break;
          case CT_SET_CAMVIEW_INFO:
            {
              ArgsSetCamViewInfo args = (ArgsSetCamViewInfo) cmdObj;
              // m_Location fills the native idx parameter, which picks the view being described.
              SSQtPlayer.INSTANCE.SetCamViewInfo(args.m_QtAppId, args.m_Location, args.m_Width, args.m_Height, args.m_CamName, args.m_Status);
            }
            break;
          case CT_SET_CAMVIEW_MEDIA_INFO:
            {
              ArgsSetCamViewMediaInfo args = (ArgsSetCamViewMediaInfo) cmdObj;
              SSQtPlayer.INSTANCE.SetCamViewMediaInfo(args.m_QtAppId, args.m_Location, args.m_CamId, args.m_strDsName, args.m_strDsIp, args.m_Port, args.m_strCookie, args.m_MediaType, args.m_StreamPort, args.m_HasAudio, args.m_Status, args.m_strStatusText, args.m_IsCrossSite, args.m_IsHttps, args.m_AttrFlag, args.m_RegionX, args.m_RegionY, args.m_CamType, args.m_DewarpType, args.m_Zoom, args.m_DetectWidth, args.m_DetectHeight, args.m_AnalyticsType, args.m_DisplayType, args.m_Sensitivity, args.m_ObjectSize, args.m_strRegion);
            }
            break;
          case CT_CLEARCHARTDATA:
            {
              SSQtPlayer.INSTANCE.ClearChartData(cmdObj.m_QtAppId);
              // The break sits inside the braces, which ends the switch just as in the other
              // cases.
              break;
            }
          case CT_SET_DIRECT_ACCESS_PATH:
            {
              ArgsSetDirectAccessPath args = (ArgsSetDirectAccessPath) cmdObj;
              SSQtPlayer.INSTANCE.SetDirectAccessPath(args.m_QtAppId, args.m_Location, args.m_strPath);
            }
            break;
          case CT_IS_CONNECTION_READY:
            {
              // Acts as a latch: native code is asked only while the applet field is 0. For
              // example, with the field at 0 and a native result of 1, the field becomes 1; the
              // next CT_IS_CONNECTION_READY skips the call and leaves 1 in place until something
              // sets the field back to 0.
              if (0 == m_ParentApplet.m_retConnectionReady)
                m_ParentApplet.m_retConnectionReady = SSQtPlayer.INSTANCE.IsConnectionReady(cmdObj.m_QtAppId);
            }
            break;
          case CT_SET_FOCUS_LOCATION:
            {
              ArgsOneInt args = (ArgsOneInt) cmdObj;
              SSQtPlayer.INSTANCE.SetFocusLocation(args.m_QtAppId, args.m_Value); 
            }
            break;
          case CT_ENABLE_ANALYTICS:
            {
              ArgsOneBool args = (ArgsOneBool) cmdObj;
              SSQtPlayer.INSTANCE.EnableAnalytics(args.m_QtAppId, args.m_bValue);
            }
            break;
          case CT_FULL_SREEN:
            {
              SSQtPlayer.INSTANCE.FullScreen(cmdObj.m_QtAppId);
              break;
            }
          case CT_GET_FOCUS_STATUS:
            {
              int nFocusStatus = SSQtPlayer.INSTANCE.GetFocusStatus(cmdObj.m_QtAppId);
              // The status reaches the applet through the GetFocusStatusCB callback rather than a
              // field, called on this worker thread with the status and 0.
              m_ParentApplet.FirCBEvent("GetFocusStatusCB",nFocusStatus,0);
            }
            break;
          case CT_OPEN_SNAPSHOT_WIN:
            {
              // Open snapshot window and capture it.
              SSQtPlayer.INSTANCE.PreSnapshot(cmdObj.m_QtAppId);
              // PreSnapshot finishes before the applet's DoSnapshot starts, and both run on this
              // thread, so no other queued command reaches the native side between them.
              m_ParentApplet.DoSnapshot();
            }
            break;
          case CT_SNAPSHOT: 
            {
              ArgsOneWString args = (ArgsOneWString) cmdObj;
              SSQtPlayer.INSTANCE.Snapshot(args.m_QtAppId, args.m_WString);
            }
            break;
          case CT_PRE_SNAPSHOT: 
            {
              SSQtPlayer.INSTANCE.PreSnapshot(cmdObj.m_QtAppId);
            }
            break;
          case CT_STARTTESTMOTION:
            {
              ArgsStartTestMotion args = (ArgsStartTestMotion) cmdObj;
              // Mapping is positional: m_IsCamMode fills mediaType, m_MediaType fills streamType,
              // m_SrcPath fills strSessionName, m_Https fills enableCrossSite, and m_AttrFlags
              // fills isPassive.
              SSQtPlayer.INSTANCE.StartTestMotion(args.m_QtAppId, args.m_DsIp, args.m_DsPort, args.m_Cookie, args.m_CamId, args.m_IsCamMode, args.m_MediaType, args.m_SrcPath, args.m_Https, args.m_AttrFlags);
            }
            break;
          case CT_STOPTESTMOTION:
            {
              SSQtPlayer.INSTANCE.StopTestMotion(cmdObj.m_QtAppId);
            }
            break;
          case CT_SETMEDIAINFO:
            {
              ArgsSetMediaInfo args = (ArgsSetMediaInfo) cmdObj;
              SSQtPlayer.INSTANCE.SetMediaInfo(args.m_QtAppId, args.m_CamId, args.m_DsIp, args.m_Port, args.m_StreamPort, args.m_IsCrossSite, args.m_Https, args.m_AttrFlags);
            }
            break;
          case CT_STOPPREVIEWPLAYER:
            {
              SSQtPlayer.INSTANCE.StopPreviewPlayer(cmdObj.m_QtAppId);
            }
            break;
          case CT_STARTPREVIEWPLAYER:
            {
              ArgsStartPreviewPlayer args = (ArgsStartPreviewPlayer) cmdObj;
              // m_MediaType fills the native mediaPort, m_StrPath fills strSessionName, and
              // m_SrcFrom fills bForceTCP.
              SSQtPlayer.INSTANCE.StartPreviewPlayer(args.m_QtAppId, args.m_Cookie, args.m_MediaType, args.m_StrPath, args.m_SrcFrom);
            }
            break;
          case CT_SHOWCHARTDATA:
            {
              SSQtPlayer.INSTANCE.ShowChartData(cmdObj.m_QtAppId);
            }
            break;
          case CT_ONEDIT:
            {
              ArgsOneBool args = (ArgsOneBool) cmdObj;
              SSQtPlayer.INSTANCE.OnEdit(args.m_QtAppId, args.m_bValue);
            }
            break;
          case CT_CLEAREDITDATA:
            {
              SSQtPlayer.INSTANCE.ClearEditData(cmdObj.m_QtAppId);
            }
            break;
          case CT_STARTSEARCH:
            {
              ArgsOneInt args = (ArgsOneInt) cmdObj;
              SSQtPlayer.INSTANCE.StartSearch(args.m_QtAppId, args.m_Value);
            }
            break;
          case CT_SETDETECTIONTYPE:
            {
              ArgsOneInt args = (ArgsOneInt) cmdObj;
              SSQtPlayer.INSTANCE.SetDetectionType(args.m_QtAppId, args.m_Value);
            }
            break;
          case CT_SETSENSITIVITY:
            {
              ArgsOneInt args = (ArgsOneInt) cmdObj;
              SSQtPlayer.INSTANCE.SetSensitivity(args.m_QtAppId, args.m_Value);
            }
            break;
          case CT_SETINTERVAL:
            {
              ArgsOneInt args = (ArgsOneInt) cmdObj;
              SSQtPlayer.INSTANCE.SetInterval(args.m_QtAppId, args.m_Value);
            }
            break;
          case CT_SETSEARCHAREATYPE:
            {
              ArgsOneInt args = (ArgsOneInt) cmdObj;
              SSQtPlayer.INSTANCE.SetSearchAreaType(args.m_QtAppId, args.m_Value);
            }
            break;
          case CT_SETZONEOPERATION:
            {
              ArgsOneInt args = (ArgsOneInt) cmdObj;
              SSQtPlayer.INSTANCE.SetZoneOperation(args.m_QtAppId, args.m_Value);
            }
            break;
          case CT_SETOBJECTSIZE:
            {
              ArgsOneInt args = (ArgsOneInt) cmdObj;
              SSQtPlayer.INSTANCE.SetObjectSize(args.m_QtAppId, args.m_Value);
            }
            break;
          case CT_ISZONESET:
            {
              // Like the other queries, the result is only in m_retZoneSet once this command has
              // run on the worker.
              m_ParentApplet.m_retZoneSet = SSQtPlayer.INSTANCE.IsZoneSet(cmdObj.m_QtAppId);
            }
            break;
          case CT_ISOBJECTSET:
            {
              m_ParentApplet.m_retObjectSet = SSQtPlayer.INSTANCE.IsObjectSet(cmdObj.m_QtAppId);
            }
            break;
          case CT_INPUTCHARTDATA:
            {
              ArgsOneInt args = (ArgsOneInt) cmdObj;
              // The int in m_Value widens without loss to the native long time parameter.
              SSQtPlayer.INSTANCE.InputChartData(args.m_QtAppId, args.m_Value);
            }
            break;
          case CT_ONMOUSEUP:
            {
              SSQtPlayer.INSTANCE.OnMouseUp(cmdObj.m_QtAppId);
            }
            break;
          case CT_PLAYCLIP:
            {
              ArgsPlayClip args = (ArgsPlayClip) cmdObj;
              SSQtPlayer.INSTANCE.PlayClip(args.m_QtAppId, args.m_bPlay, args.m_EndFrame);
            }
            break;
          case CT_INITVIDEOVIEW:
            Logger.Printf("Handle init video view event command.");
            SSQtPlayer.INSTANCE.InitVideoView(cmdObj.m_QtAppId);
            break;
          case CT_CHANGEPROJECTTO: {
              ArgsChangeProjectTo args = (ArgsChangeProjectTo) cmdObj;
              // m_Width and m_Height go to the native angx and angy parameters.
              SSQtPlayer.INSTANCE.ChangeProjectTo(args.m_QtAppId, args.m_strProj, args.m_Width, args.m_Height);
            }
            break;
          case CT_CHANGEPROJECTBACK:
            SSQtPlayer.INSTANCE.ChangeProjectBack(cmdObj.m_QtAppId);
            break;
          case CT_SET_REGION:
            {
              ArgsSetRegion args = (ArgsSetRegion) cmdObj;
              // m_Type, m_XPos, m_YPos and m_Zoom fill idx, needZoom, dewarpGroupIdx and dewarpIdx
              // in that order.
              SSQtPlayer.INSTANCE.SetRegion(args.m_QtAppId, args.m_Type, args.m_XPos, args.m_YPos, args.m_Zoom);
            }
            break;
          case CT_GETVIEWPLAYFRAME:
            {
              ArgsOneInt args = (ArgsOneInt) cmdObj;
              m_ParentApplet.m_retViewFrame = SSQtPlayer.INSTANCE.GetViewPlayFrame(args.m_QtAppId, args.m_Value);
            }
            break;
          case CT_SETANALYTICSREGION:
            {
              ArgsOneString args = (ArgsOneString) cmdObj;
              SSQtPlayer.INSTANCE.SetAnalyticsRegion(args.m_QtAppId, args.m_String);
            }
            break;
          // The flag is set before returning so that IsExist turns true. Commands still in the
          // queue stay there and are never run by this thread.
          case CT_QUIT_THREAD:
            Logger.Printf("Exit thread in APIControlThread.");
            m_blExist = true;
            return;
          // A type with no case is logged and dropped, and the loop moves on to the next command.
          default:
            Logger.Printf("Unknow command!!!");
            break;
        }
      }
    } catch (InterruptedException e) {
      Logger.Printf("InterruptedException in APIControlThread.");
      // Marks the thread finished the same way the quit case does.
      m_blExist = true;
      return;
    }
  }
}
