/*
 * Stages of library installation, in the order DoInstall moves through them.
 */
package com.zalvono;

enum InstallStatus {
	IS_CHECKVERSION,
	IS_DOWNLOAD_ZIP,
	IS_INSTALL_LIB,
	IS_COPY_VERSION,
	IS_COPELETE,
}
