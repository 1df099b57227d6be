/*
 * An empty subclass of FileProvider that inherits its content-URI file sharing unchanged.
 */
package ir.dradevo.kilid.provider

import androidx.core.content.FileProvider

class MyFileProvider : FileProvider()
