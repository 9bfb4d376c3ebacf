/*
 * Stand-in for the native video player library QTPlayerLib (a renderer): it shows no video. It keeps, per app
 * what the applet sets and gives it back, reports changes through the app's event callback, and logs each call
 * as one line "QTPlayerLib <Function>(<app>, <args>)" to stdout, or to the file named by $QTPLAYERLIB_LOG.
 */
#include <pthread.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <wchar.h>

#define MAX_APPS  16
#define MAX_VIEWS 64
#define MAX_ATTRS 32

/* JNA passes a Java boolean as an int, true as -1: each is logged as 0 or 1 */
typedef void (*FireFunc)(const char *strEvent, int param1, int param2);
typedef struct { FireFunc fire; } JavaEventDeliver;

typedef struct {
	int used, sub;
	char proj[64];
	int width, height;
	FireFunc fire;
	int rate, volume, zoom, focus, focusSet, status, viewIdx;
	time_t playStart;
	int connReady, zoneSet, objectSet, analytics, motionW;
	char region[4096];
	long long viewEvtID[MAX_VIEWS], viewFrame[MAX_VIEWS];
	int motionType[MAX_VIEWS];
	int attrKey[MAX_ATTRS], attrVal[MAX_ATTRS], attrCnt;
} App;

static App s_apps[MAX_APPS + 1];	/* index = handle; 0 is no app */
static pthread_mutex_t s_lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t s_changed = PTHREAD_COND_INITIALIZER;

/* a blank 8x8 JPEG */
static const unsigned char s_blankJpeg[] = {
0xff,0xd8,0xff,0xe0,0x00,0x10,0x4a,0x46,0x49,0x46,0x00,0x01,0x02,0x00,0x00,0x01,
0x00,0x01,0x00,0x00,0xff,0xdb,0x00,0x43,0x00,0x08,0x06,0x06,0x07,0x06,0x05,0x08,
0x07,0x07,0x07,0x09,0x09,0x08,0x0a,0x0c,0x14,0x0d,0x0c,0x0b,0x0b,0x0c,0x19,0x12,
0x13,0x0f,0x14,0x1d,0x1a,0x1f,0x1e,0x1d,0x1a,0x1c,0x1c,0x20,0x24,0x2e,0x27,0x20,
0x22,0x2c,0x23,0x1c,0x1c,0x28,0x37,0x29,0x2c,0x30,0x31,0x34,0x34,0x34,0x1f,0x27,
0x39,0x3d,0x38,0x32,0x3c,0x2e,0x33,0x34,0x32,0xff,0xc0,0x00,0x0b,0x08,0x00,0x08,
0x00,0x08,0x01,0x01,0x11,0x00,0xff,0xc4,0x00,0x1f,0x00,0x00,0x01,0x05,0x01,0x01,
0x01,0x01,0x01,0x01,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x01,0x02,0x03,0x04,
0x05,0x06,0x07,0x08,0x09,0x0a,0x0b,0xff,0xc4,0x00,0xb5,0x10,0x00,0x02,0x01,0x03,
0x03,0x02,0x04,0x03,0x05,0x05,0x04,0x04,0x00,0x00,0x01,0x7d,0x01,0x02,0x03,0x00,
0x04,0x11,0x05,0x12,0x21,0x31,0x41,0x06,0x13,0x51,0x61,0x07,0x22,0x71,0x14,0x32,
0x81,0x91,0xa1,0x08,0x23,0x42,0xb1,0xc1,0x15,0x52,0xd1,0xf0,0x24,0x33,0x62,0x72,
0x82,0x09,0x0a,0x16,0x17,0x18,0x19,0x1a,0x25,0x26,0x27,0x28,0x29,0x2a,0x34,0x35,
0x36,0x37,0x38,0x39,0x3a,0x43,0x44,0x45,0x46,0x47,0x48,0x49,0x4a,0x53,0x54,0x55,
0x56,0x57,0x58,0x59,0x5a,0x63,0x64,0x65,0x66,0x67,0x68,0x69,0x6a,0x73,0x74,0x75,
0x76,0x77,0x78,0x79,0x7a,0x83,0x84,0x85,0x86,0x87,0x88,0x89,0x8a,0x92,0x93,0x94,
0x95,0x96,0x97,0x98,0x99,0x9a,0xa2,0xa3,0xa4,0xa5,0xa6,0xa7,0xa8,0xa9,0xaa,0xb2,
0xb3,0xb4,0xb5,0xb6,0xb7,0xb8,0xb9,0xba,0xc2,0xc3,0xc4,0xc5,0xc6,0xc7,0xc8,0xc9,
0xca,0xd2,0xd3,0xd4,0xd5,0xd6,0xd7,0xd8,0xd9,0xda,0xe1,0xe2,0xe3,0xe4,0xe5,0xe6,
0xe7,0xe8,0xe9,0xea,0xf1,0xf2,0xf3,0xf4,0xf5,0xf6,0xf7,0xf8,0xf9,0xfa,0xff,0xda,
0x00,0x08,0x01,0x01,0x00,0x00,0x3f,0x00,0xf9,0xfe,0xbf,0xff,0xd9,
};

#define S(s) ((s) ? (s) : "(null)")
#define H(app) ((long)(intptr_t)(app))

static void Log(const char *fmt, ...)
{
	static pthread_mutex_t logLock = PTHREAD_MUTEX_INITIALIZER;
	const char *path = getenv("QTPLAYERLIB_LOG");
	FILE *f = path ? fopen(path, "a") : stdout;
	va_list ap;

	if (!f)
		return;
	pthread_mutex_lock(&logLock);
	va_start(ap, fmt);
	fputs("QTPlayerLib ", f);
	vfprintf(f, fmt, ap);
	fputc('\n', f);
	fflush(f);
	va_end(ap);
	pthread_mutex_unlock(&logLock);
	if (f != stdout)
		fclose(f);
}

/* wide string as UTF-8, in one of four rotating buffers of the calling thread */
static const char *W(const wchar_t *w)
{
	static __thread char bufs[4][1024];
	static __thread int next;
	char *buf = bufs[next++ & 3], *o = buf;

	if (!w)
		return "(null)";
	for (; *w && o < buf + sizeof bufs[0] - 5; w++) {
		unsigned c = (unsigned)*w;
		if (c < 0x80) {
			*o++ = c;
		} else if (c < 0x800) {
			*o++ = 0xC0 | c >> 6;
			*o++ = 0x80 | (c & 0x3F);
		} else if (c < 0x10000) {
			*o++ = 0xE0 | c >> 12;
			*o++ = 0x80 | (c >> 6 & 0x3F);
			*o++ = 0x80 | (c & 0x3F);
		} else {
			*o++ = 0xF0 | c >> 18;
			*o++ = 0x80 | (c >> 12 & 0x3F);
			*o++ = 0x80 | (c >> 6 & 0x3F);
			*o++ = 0x80 | (c & 0x3F);
		}
	}
	*o = 0;
	return buf;
}

static App *Find(void *app)
{
	long h = H(app);

	if (h < 1 || h > MAX_APPS || !s_apps[h].used) {
		Log("unknown app %ld: call ignored", h);
		return NULL;
	}
	return &s_apps[h];
}

static void Init(App *p, const char *proj, int w, int h, JavaEventDeliver *ev, int sub)
{
	memset(p, 0, sizeof *p);
	p->used = 1;
	p->sub = sub;
	snprintf(p->proj, sizeof p->proj, "%s", S(proj));
	p->width = w;
	p->height = h;
	p->fire = ev ? ev->fire : NULL;
}

static void Fire(App *p, const char *strEvent, int param1, int param2)
{
	if (p->fire)
		p->fire(strEvent, param1, param2);
}

static void SetStatus(App *p, int status)
{
	if (1 == status && 1 != p->status)
		p->playStart = time(NULL);
	p->status = status;
}

static void SetViewEvent(App *p, int view, long long evtID, long long startFrame)
{
	if (view < 0 || view >= MAX_VIEWS)
		return;
	p->viewEvtID[view] = evtID;
	p->viewFrame[view] = startFrame;
}

/* ---- app life cycle ---- */

void *SynoPlayerCreateApp(const char *proj, const wchar_t *root, long long id, int w, int h, JavaEventDeliver *ev)
{
	long handle = 0, i;

	pthread_mutex_lock(&s_lock);
	for (i = 1; i <= MAX_APPS && !handle; i++)
		if (!s_apps[i].used)
			handle = i;
	if (handle)
		Init(&s_apps[handle], proj, w, h, ev, 0);
	pthread_mutex_unlock(&s_lock);
	Log("SynoPlayerCreateApp(%s, %s, %lld, %d, %d) = %ld", S(proj), W(root), id, w, h, handle);
	return (void *)(intptr_t)handle;
}

void SynoPlayerCreateSubApp(void *app, const char *proj, const wchar_t *root, long long id, int w, int h, JavaEventDeliver *ev)
{
	long handle = H(app);

	Log("SynoPlayerCreateSubApp(%ld, %s, %s, %lld, %d, %d)", handle, S(proj), W(root), id, w, h);
	if (handle < 1 || handle > MAX_APPS) {
		Log("unknown app %ld: call ignored", handle);
		return;
	}
	pthread_mutex_lock(&s_lock);
	if (!s_apps[handle].used)
		Init(&s_apps[handle], proj, w, h, ev, 1);
	pthread_mutex_unlock(&s_lock);
}

void SynoPlayerExitSubApp(void *app)
{
	App *p;

	Log("SynoPlayerExitSubApp(%ld)", H(app));
	if (!(p = Find(app)))
		return;
	pthread_mutex_lock(&s_lock);
	if (p->sub)
		p->used = 0;
	pthread_mutex_unlock(&s_lock);
}

/* the player's event loop: runs until SynoPlayerStopApp */
void SynoPlayerStartApp(void *app)
{
	App *p;

	Log("SynoPlayerStartApp(%ld)", H(app));
	if (!(p = Find(app)))
		return;
	pthread_mutex_lock(&s_lock);
	while (p->used)
		pthread_cond_wait(&s_changed, &s_lock);
	pthread_mutex_unlock(&s_lock);
}

void SynoPlayerStopApp(void *app)
{
	App *p;

	Log("SynoPlayerStopApp(%ld)", H(app));
	if (!(p = Find(app)))
		return;
	pthread_mutex_lock(&s_lock);
	p->used = 0;
	pthread_cond_broadcast(&s_changed);
	pthread_mutex_unlock(&s_lock);
}

/* ---- event playback ---- */

void SetEventInfo(void *app, const wchar_t *camName, const char *ip, long long port, const char *cookie, long long mountID, long long evtID, const char *evtName, long long startFrame, long long startTime, long long endTime, long long fileSize, long long width, long long height, int hasAudio, int isHTTPS, int isCrossSite, long long attrFlags, long long camType, long long dewarpType, long long focalLength)
{
	App *p;

	Log("SetEventInfo(%ld, %s, %s, %lld, %s, %lld, %lld, %s, %lld, %lld, %lld, %lld, %lld, %lld, %d, %d, %d, %lld, %lld, %lld, %lld)", H(app), W(camName), S(ip), port, S(cookie), mountID, evtID, S(evtName), startFrame, startTime, endTime, fileSize, width, height, hasAudio, isHTTPS, isCrossSite, attrFlags, camType, dewarpType, focalLength);
	if ((p = Find(app)))
		SetViewEvent(p, 0, evtID, startFrame);
}

void SetHistoryEventInfo(void *app, const wchar_t *camName, const char *ip, long long port, const char *cookie, long long mountID, long long evtID, const char *evtName, long long startFrame, long long startTime, long long endTime, long long duration, long long width, long long height, int hasAudio, int isHTTPS, int isCrossSite, long long attrFlags, long long moConfigId, long long moEvtId)
{
	App *p;

	Log("SetHistoryEventInfo(%ld, %s, %s, %lld, %s, %lld, %lld, %s, %lld, %lld, %lld, %lld, %lld, %lld, %d, %d, %d, %lld, %lld, %lld)", H(app), W(camName), S(ip), port, S(cookie), mountID, evtID, S(evtName), startFrame, startTime, endTime, duration, width, height, hasAudio, isHTTPS, isCrossSite, attrFlags, moConfigId, moEvtId);
	if ((p = Find(app)))
		SetViewEvent(p, 0, evtID, startFrame);
}

void SetSyncEventInfo(void *app, int bCurrent, int viewIdx, const wchar_t *camName, const char *ip, long long port, const char *cookie, long long mountID, long long evtID, const char *evtName, long long startFrame, long long startTime, long long endTime, long long fileSize, long long width, long long height, int hasAudio, int isHTTPS, int isCrossSite, long long attrFlags, long long regionX, long long regionY, long long regionWidth, long long regionHeight, long long camType, long long dewarpType, long long focalLength)
{
	App *p;

	Log("SetSyncEventInfo(%ld, %d, %d, %s, %s, %lld, %s, %lld, %lld, %s, %lld, %lld, %lld, %lld, %lld, %lld, %d, %d, %d, %lld, %lld, %lld, %lld, %lld, %lld, %lld, %lld)", H(app), 0 != bCurrent, viewIdx, W(camName), S(ip), port, S(cookie), mountID, evtID, S(evtName), startFrame, startTime, endTime, fileSize, width, height, hasAudio, isHTTPS, isCrossSite, attrFlags, regionX, regionY, regionWidth, regionHeight, camType, dewarpType, focalLength);
	if ((p = Find(app)))
		SetViewEvent(p, viewIdx, evtID, startFrame);
}

void PlayEvent(void *app)
{
	App *p;

	Log("PlayEvent(%ld)", H(app));
	if ((p = Find(app))) {
		SetStatus(p, 1);
		Fire(p, "UpdateControlStatus", p->status, p->zoom);
	}
}

void StopEvent(void *app)
{
	App *p;

	Log("StopEvent(%ld)", H(app));
	if ((p = Find(app))) {
		SetStatus(p, 0);
		Fire(p, "UpdateControlStatus", p->status, p->zoom);
	}
}

void PlayClip(void *app, int bPlay, long long endFrames)
{
	Log("PlayClip(%ld, %d, %lld)", H(app), 0 != bPlay, endFrames);
	Find(app);
}

void SetPlayerStr(void *app, int idx, const wchar_t *strInfo)
{
	Log("SetPlayerStr(%ld, %d, %s)", H(app), idx, W(strInfo));
	Find(app);
}

/* ---- synchronised playback ---- */

void PlayView(void *app, int viewIdx)
{
	App *p;

	Log("PlayView(%ld, %d)", H(app), viewIdx);
	if ((p = Find(app))) {
		p->viewIdx = viewIdx;
		SetStatus(p, 1);
	}
}

void StopView(void *app, int viewIdx)
{
	App *p;

	Log("StopView(%ld, %d)", H(app), viewIdx);
	if ((p = Find(app)))
		SetStatus(p, 0);
}

void Play(void *app, int bSync, int nViewCnt)
{
	App *p;

	Log("Play(%ld, %d, %d)", H(app), 0 != bSync, nViewCnt);
	if ((p = Find(app))) {
		SetStatus(p, 1);
		Fire(p, "UpdateControlStatus", p->status, p->zoom);
	}
}

void Pause(void *app)
{
	App *p;

	Log("Pause(%ld)", H(app));
	if ((p = Find(app))) {
		SetStatus(p, 2);
		Fire(p, "UpdateControlStatus", p->status, p->zoom);
	}
}

void Stop(void *app)
{
	App *p;

	Log("Stop(%ld)", H(app));
	if ((p = Find(app))) {
		SetStatus(p, 0);
		Fire(p, "UpdateControlStatus", p->status, p->zoom);
	}
}

void SetDateInfo(void *app, int year, int month, int day, long long dayStartTimestamp, long long dayEndTimestamp)
{
	Log("SetDateInfo(%ld, %d, %d, %d, %lld, %lld)", H(app), year, month, day, dayStartTimestamp, dayEndTimestamp);
	Find(app);
}

void SetRate(void *app, int rate)
{
	App *p;

	Log("SetRate(%ld, %d)", H(app), rate);
	if ((p = Find(app)))
		p->rate = rate;
}

int GetRate(void *app)
{
	App *p;

	Log("GetRate(%ld)", H(app));
	return (p = Find(app)) ? p->rate : 0;
}

int GetViewPlayFrame(void *app, int viewIdx)
{
	App *p;

	Log("GetViewPlayFrame(%ld, %d)", H(app), viewIdx);
	if (!(p = Find(app)) || viewIdx < 0 || viewIdx >= MAX_VIEWS)
		return 0;
	return (int)p->viewFrame[viewIdx];
}

int GetViewEventID(void *app, int viewIdx)
{
	App *p;

	Log("GetViewEventID(%ld, %d)", H(app), viewIdx);
	if (!(p = Find(app)) || viewIdx < 0 || viewIdx >= MAX_VIEWS)
		return 0;
	return (int)p->viewEvtID[viewIdx];
}

int GetViewIdx(void *app)
{
	App *p;

	Log("GetViewIdx(%ld)", H(app));
	return (p = Find(app)) ? p->viewIdx : 0;
}

int GetProgressTime(void *app)
{
	App *p;

	Log("GetProgressTime(%ld)", H(app));
	if (!(p = Find(app)) || 0 == p->status)
		return 0;
	return (int)(time(NULL) - p->playStart);
}

int GetControlStatus(void *app)
{
	App *p;

	Log("GetControlStatus(%ld)", H(app));
	return (p = Find(app)) ? p->status : 0;
}

/* ---- picture adjustment ---- */

void SetBrightness(void *app, int nValue)
{
	Log("SetBrightness(%ld, %d)", H(app), nValue);
	Find(app);
}

void SetContrast(void *app, int nValue)
{
	Log("SetContrast(%ld, %d)", H(app), nValue);
	Find(app);
}

void SetSaturation(void *app, int nValue)
{
	Log("SetSaturation(%ld, %d)", H(app), nValue);
	Find(app);
}

void SetSharpness(void *app, int nValue)
{
	Log("SetSharpness(%ld, %d)", H(app), nValue);
	Find(app);
}

void ResetEnhancement(void *app, int nValue)
{
	Log("ResetEnhancement(%ld, %d)", H(app), nValue);
	Find(app);
}

/* ---- zoom, focus, volume ---- */

void SetDigitalZoom(void *app, int digitalZoom)
{
	App *p;

	Log("SetDigitalZoom(%ld, %d)", H(app), digitalZoom);
	if ((p = Find(app))) {
		p->zoom = digitalZoom;
		Fire(p, "DigitalZoomChanged", digitalZoom, 0);
	}
}

int GetDigitalZoom(void *app)
{
	App *p;

	Log("GetDigitalZoom(%ld)", H(app));
	return (p = Find(app)) ? p->zoom : 0;
}

void SetFocusLocation(void *app, int nLoc)
{
	App *p;

	Log("SetFocusLocation(%ld, %d)", H(app), nLoc);
	if ((p = Find(app))) {
		p->focus = nLoc;
		p->focusSet = 1;
		Fire(p, "CameraFocusChanged", nLoc, p->zoom);
	}
}

int GetFocusLocation(void *app)
{
	App *p;

	Log("GetFocusLocation(%ld)", H(app));
	return (p = Find(app)) ? p->focus : 0;
}

int GetFocusStatus(void *app)
{
	App *p;

	Log("GetFocusStatus(%ld)", H(app));
	return (p = Find(app)) ? p->focusSet : 0;
}

void SetVolume(void *app, int volume)
{
	App *p;

	Log("SetVolume(%ld, %d)", H(app), volume);
	if ((p = Find(app)))
		p->volume = volume;
}

int GetVolume(void *app)
{
	App *p;

	Log("GetVolume(%ld)", H(app));
	return (p = Find(app)) ? p->volume : 0;
}

/* ---- snapshot ---- */

void PreSnapshot(void *app)
{
	Log("PreSnapshot(%ld)", H(app));
	Find(app);
}

void Snapshot(void *app, const wchar_t *strSavePath)
{
	const char *path = W(strSavePath);
	FILE *f;

	Log("Snapshot(%ld, %s)", H(app), path);
	if (!Find(app))
		return;
	if (!(f = fopen(path, "wb"))) {
		Log("Snapshot: cannot write %s", path);
		return;
	}
	fwrite(s_blankJpeg, 1, sizeof s_blankJpeg, f);
	fclose(f);
}

/* ---- live view layout and connections ---- */

void SetSize(void *app, int nWidth, int nHeight)
{
	App *p;

	Log("SetSize(%ld, %d, %d)", H(app), nWidth, nHeight);
	if ((p = Find(app))) {
		p->width = nWidth;
		p->height = nHeight;
	}
}

void SetVisible(void *app, int bVisible)
{
	Log("SetVisible(%ld, %d)", H(app), 0 != bVisible);
	Find(app);
}

void SetLayoutType(void *app, int layoutType, int intervalTime)
{
	Log("SetLayoutType(%ld, %d, %d)", H(app), layoutType, intervalTime);
	Find(app);
}

void SetChannelPosList(void *app, const char *channelPosList)
{
	Log("SetChannelPosList(%ld, %s)", H(app), S(channelPosList));
	Find(app);
}

void SetLabelHeight(void *app, int labelHeight)
{
	Log("SetLabelHeight(%ld, %d)", H(app), labelHeight);
	Find(app);
}

void SetCamViewInfo(void *app, int idx, int monitorWidth, int monitorHeight, const wchar_t *camName, int camStatus)
{
	Log("SetCamViewInfo(%ld, %d, %d, %d, %s, %d)", H(app), idx, monitorWidth, monitorHeight, W(camName), camStatus);
	Find(app);
}

void SetCamViewMediaInfo(void *app, int idx, int camID, const wchar_t *dsName, const char *dsIP, int port, const char *cookie, int streamType, int streamPort, int status, int connStatus, const wchar_t *strConnStatus, int hasAudio, int isCrossSite, int isHTTPS, int videoWidth, int videoHeight, int cameraType, int cameraLayout, int sharpness, int motionAreaW, int motionAreaH, int motionAreaX, int motionAreaY, int motionType, int motionLevel, const char *motionMask)
{
	App *p;

	Log("SetCamViewMediaInfo(%ld, %d, %d, %s, %s, %d, %s, %d, %d, %d, %d, %s, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %s)", H(app), idx, camID, W(dsName), S(dsIP), port, S(cookie), streamType, streamPort, status, connStatus, W(strConnStatus), hasAudio, isCrossSite, isHTTPS, videoWidth, videoHeight, cameraType, cameraLayout, sharpness, motionAreaW, motionAreaH, motionAreaX, motionAreaY, motionType, motionLevel, S(motionMask));
	if (!(p = Find(app)))
		return;
	p->motionW = motionAreaW;
	if (idx >= 0 && idx < MAX_VIEWS)
		p->motionType[idx] = motionType;
}

void SetDirectAccessPath(void *app, int idx, const char *strPath)
{
	Log("SetDirectAccessPath(%ld, %d, %s)", H(app), idx, S(strPath));
	Find(app);
}

void ReLayout(void *app)
{
	Log("ReLayout(%ld)", H(app));
	Find(app);
}

void ShowLayout(void *app)
{
	Log("ShowLayout(%ld)", H(app));
	Find(app);
}

void FullScreen(void *app)
{
	Log("FullScreen(%ld)", H(app));
	Find(app);
}

void InitVideoView(void *app)
{
	Log("InitVideoView(%ld)", H(app));
	Find(app);
}

void StartConnection(void *app)
{
	App *p;

	Log("StartConnection(%ld)", H(app));
	if ((p = Find(app)))
		p->connReady = 1;
}

void StopConnection(void *app)
{
	App *p;

	Log("StopConnection(%ld)", H(app));
	if ((p = Find(app)))
		p->connReady = 0;
}

int IsConnectionReady(void *app)
{
	App *p;

	Log("IsConnectionReady(%ld)", H(app));
	return (p = Find(app)) ? p->connReady : 0;
}

void SetAttr(void *app, int attr, int val)
{
	App *p;
	int i;

	Log("SetAttr(%ld, %d, %d)", H(app), attr, val);
	if (!(p = Find(app)))
		return;
	for (i = 0; i < p->attrCnt && p->attrKey[i] != attr; i++)
		;
	if (i == MAX_ATTRS)
		return;
	if (i == p->attrCnt)
		p->attrCnt++;
	p->attrKey[i] = attr;
	p->attrVal[i] = val;
}

int GetAttr(void *app, int attr)
{
	App *p;
	int i;

	Log("GetAttr(%ld, %d)", H(app), attr);
	if (!(p = Find(app)))
		return 0;
	for (i = 0; i < p->attrCnt; i++)
		if (p->attrKey[i] == attr)
			return p->attrVal[i];
	return 0;
}

void SetMultiAttr(void *app, int attr, int w, int h, int flag)
{
	Log("SetMultiAttr(%ld, %d, %d, %d, %d)", H(app), attr, w, h, flag);
	Find(app);
}

/* ---- fisheye dewarp ---- */

void ChangeProjectTo(void *app, const char *strProj, int angx, int angy)
{
	Log("ChangeProjectTo(%ld, %s, %d, %d)", H(app), S(strProj), angx, angy);
	Find(app);
}

void ChangeProjectBack(void *app)
{
	Log("ChangeProjectBack(%ld)", H(app));
	Find(app);
}

void SetRegion(void *app, int idx, int needZoom, int dewarpGroupIdx, int dewarpIdx)
{
	Log("SetRegion(%ld, %d, %d, %d, %d)", H(app), idx, needZoom, dewarpGroupIdx, dewarpIdx);
	Find(app);
}

/* ---- analytics ---- */

void EnableAnalytics(void *app, int enAna)
{
	App *p;

	Log("EnableAnalytics(%ld, %d)", H(app), 0 != enAna);
	if ((p = Find(app)))
		p->analytics = (0 != enAna);
}

void SetAnalyticsRegion(void *app, const char *analRegion)
{
	App *p;

	Log("SetAnalyticsRegion(%ld, %s)", H(app), S(analRegion));
	if ((p = Find(app)))
		snprintf(p->region, sizeof p->region, "%s", S(analRegion));
}

int GetAnalyticsZoneValue(void *app, int width, int height)
{
	App *p;
	long idx;

	Log("GetAnalyticsZoneValue(%ld, %d, %d)", H(app), width, height);
	if (!(p = Find(app)) || width < 0 || height < 0)
		return 0;
	idx = (long)height * p->motionW + width;
	if (idx >= (long)strlen(p->region) || p->region[idx] < '0' || p->region[idx] > '9')
		return 0;
	return p->region[idx] - '0';
}

int GetAnalyticsDetectedValue(void *app, int index)
{
	App *p;

	Log("GetAnalyticsDetectedValue(%ld, %d)", H(app), index);
	if (!(p = Find(app)) || index < 0 || index >= MAX_VIEWS)
		return 0;
	return (p->analytics && p->motionType[index]) ? 1 : 0;
}

void StartTestMotion(void *app, const char *strDsIP, long long dsPort, const char *strCookie, long long camID, int mediaType, long long streamType, const char *strSessionName, int enableCrossSite, long long isPassive)
{
	Log("StartTestMotion(%ld, %s, %lld, %s, %lld, %d, %lld, %s, %d, %lld)", H(app), S(strDsIP), dsPort, S(strCookie), camID, mediaType, streamType, S(strSessionName), enableCrossSite, isPassive);
	Find(app);
}

void StopTestMotion(void *app)
{
	Log("StopTestMotion(%ld)", H(app));
	Find(app);
}

/* ---- preview player ---- */

void SetMediaInfo(void *app, long long edOutStreamType, const char *strDsIP, long long edMediaPort, long long edStreamPort, int enableCrossSite, int enableSSL, long long isPassive)
{
	Log("SetMediaInfo(%ld, %lld, %s, %lld, %lld, %d, %d, %lld)", H(app), edOutStreamType, S(strDsIP), edMediaPort, edStreamPort, enableCrossSite, enableSSL, isPassive);
	Find(app);
}

void StartPreviewPlayer(void *app, const char *strCookie, long long mediaPort, const char *strSessionName, int bForceTCP)
{
	Log("StartPreviewPlayer(%ld, %s, %lld, %s, %d)", H(app), S(strCookie), mediaPort, S(strSessionName), bForceTCP);
	Find(app);
}

void StopPreviewPlayer(void *app)
{
	Log("StopPreviewPlayer(%ld)", H(app));
	Find(app);
}

/* ---- motion search and chart ---- */

void OnEdit(void *app, int bStart)
{
	Log("OnEdit(%ld, %d)", H(app), 0 != bStart);
	Find(app);
}

void ClearEditData(void *app)
{
	App *p;

	Log("ClearEditData(%ld)", H(app));
	if ((p = Find(app))) {
		p->zoneSet = 0;
		p->objectSet = 0;
	}
}

void StartSearch(void *app, int endFrame)
{
	Log("StartSearch(%ld, %d)", H(app), endFrame);
	Find(app);
}

void SetDetectionType(void *app, int detectionType)
{
	Log("SetDetectionType(%ld, %d)", H(app), detectionType);
	Find(app);
}

void SetSensitivity(void *app, int sensitivity)
{
	Log("SetSensitivity(%ld, %d)", H(app), sensitivity);
	Find(app);
}

void SetInterval(void *app, int interval)
{
	Log("SetInterval(%ld, %d)", H(app), interval);
	Find(app);
}

void SetSearchAreaType(void *app, int areaType)
{
	Log("SetSearchAreaType(%ld, %d)", H(app), areaType);
	Find(app);
}

void SetZoneOperation(void *app, int operation)
{
	App *p;

	Log("SetZoneOperation(%ld, %d)", H(app), operation);
	if ((p = Find(app)))
		p->zoneSet = 1;
}

void SetObjectSize(void *app, int objectSize)
{
	App *p;

	Log("SetObjectSize(%ld, %d)", H(app), objectSize);
	if ((p = Find(app)))
		p->objectSet = 1;
}

int IsZoneSet(void *app)
{
	App *p;

	Log("IsZoneSet(%ld)", H(app));
	return (p = Find(app)) ? p->zoneSet : 0;
}

int IsObjectSet(void *app)
{
	App *p;

	Log("IsObjectSet(%ld)", H(app));
	return (p = Find(app)) ? p->objectSet : 0;
}

void OnMouseUp(void *app)
{
	Log("OnMouseUp(%ld)", H(app));
	Find(app);
}

void ClearChartData(void *app)
{
	Log("ClearChartData(%ld)", H(app));
	Find(app);
}

void InputChartData(void *app, long long time)
{
	Log("InputChartData(%ld, %lld)", H(app), time);
	Find(app);
}

void ShowChartData(void *app)
{
	Log("ShowChartData(%ld)", H(app));
	Find(app);
}
