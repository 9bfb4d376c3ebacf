/*
 * Stand-in for the native MacLibPatcher library, which fixes up the installed player libraries' load paths on macOS.
 * Here it only checks that the folder holds the player library, and logs the call like the QTPlayerLib stand-in.
 */
#include <stdio.h>
#include <stdlib.h>
#include <unistd.h>

int PatchLibPath(const char *path)
{
	const char *log = getenv("QTPLAYERLIB_LOG");
	FILE *f = log ? fopen(log, "a") : stdout;
	char lib[4096];
	int ret;

	snprintf(lib, sizeof lib, "%s/libQTPlayerLib.so", path ? path : "");
	ret = (path && 0 == access(lib, R_OK)) ? 0 : 1;
	if (f) {
		fprintf(f, "MacLibPatcher PatchLibPath(%s) = %d\n", path ? path : "(null)", ret);
		fflush(f);
		if (f != stdout)
			fclose(f);
	}
	return ret;
}
