/*
 * Creates a BitmapFont with FreeType from a .ttf file in a fonts folder. The file is chosen by a
 * type modifier and by the default locale's language. Builder and its inner ParameterBuilder
 * collect the name, folder, optional type, size, filters and characters, then construct the
 * loader. The loader resolves the file path during construction. generateFont creates the font
 * once and marks it loaded. applyTextureFilter and dispose act only while loaded, and get throws
 * until a font has been created.
 */
package assets.fonts

import app.assets3.ResolverHolder
import com.badlogic.gdx.assets.loaders.FileHandleResolver
import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.graphics.Texture.TextureFilter
import com.badlogic.gdx.graphics.Texture.TextureFilter.Linear
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter
import java.io.FilenameFilter
import java.util.Locale

/**
 * Font asset generated with FreeType from a .ttf file of the fonts folder
 * Method [load] should be called first
 *
 * @param builder font settings
 */
class FontLoader private constructor(builder: Builder) : ManagedAsset<BitmapFont>(builder.name, BitmapFont::class.java) {

    companion object {
        @JvmStatic
        fun create(name: String, fontsDir: String): Builder {
            return Builder(name = name, fontsDir = fontsDir)
        }
    }

    private val fontsDir = builder.fontsDir
    /**
     * Falls back to the shared resolver when the builder supplies none.
     */
    private val resolver: FileHandleResolver = builder.resolver ?: ResolverHolder.getResolver()
    private val fontsParameter: FreeTypeFontParameter = builder.fontParameter
    /**
     * Removes the folder prefix and every ".ttf" from filePath, case-sensitively; for example,
     * "fonts/Roboto.ttf" with fontsDir "fonts/" gives "Roboto".
     */
    private val fontName: String = filePath.replace(fontsDir, "", false).replace(".ttf", "", false)
    /**
     * Must stay after fontsDir and fontName: initializers run in order, and resolveFontPath reads
     * both. A folder with no font files makes build() throw.
     */
    private val fontFilePath: String = resolveFontPath(builder.fontType)
    private var font: BitmapFont? = null

    override fun generateFont() {
        if (!loaded) {
            // The generator is needed only to produce the font, so it is disposed at once; the
            // font itself lives until dispose().
            val fontGenerator = FreeTypeFontGenerator(resolver.resolve(fontFilePath))
            font = fontGenerator.generateFont(fontsParameter)
            loaded = true
            fontGenerator.dispose()
        }
    }

    override fun applyTextureFilter() {
        if (loaded) {
            // Uses the filters that ParameterBuilder.build stored, Linear by default there;
            // without that step, the FreeType parameter defaults apply.
            font?.region?.texture?.setFilter(fontsParameter.minFilter, fontsParameter.magFilter)
        }
    }

    override fun dispose() {
        if (loaded) {
            // Clearing loaded lets a later generateFont call create a fresh font.
            loaded = false
            font?.dispose()
        }
    }

    override fun get(): BitmapFont = font ?: throw IllegalStateException("You must call load() method before call get()")

    private fun listFontFiles(): List<FileHandle> {
        // Lists the folder through the shared resolver, not the instance resolver.
        val dir = ResolverHolder.getResolver().resolve(fontsDir)
        // Keeps files whose names start with fontName and end in ".ttf", both checks ignoring
        // case.
        return dir.list(FilenameFilter { _, fileName -> fileName.startsWith(prefix = fontName, ignoreCase = true) && fileName.endsWith(suffix = ".ttf", ignoreCase = true) }).toList()
    }

    private fun List<FileHandle>.filterFilesByName(value: CharSequence): List<FileHandle> {
        val filteredFiles = mutableListOf<FileHandle>()
        forEach {
            if (it.name().contains(other = value, ignoreCase = true)) {
                filteredFiles.add(it)
            }
        }
        return filteredFiles
    }

    // find file with name like <fontName><type-modifier>.ttf
    private fun List<FileHandle>.findFontFile(fontType: FontType): FileHandle? {
        // Returns the first file whose name contains the text, ignoring case.
        fun List<FileHandle>.findByModifier(modifier: String) = filterFilesByName(value = modifier).firstOrNull()

        val modifier = fontType.modifier
        // First tries the exact name, such as "Roboto-bold.ttf". Failing that, it takes any file
        // containing the modifier; DEFAULT's empty modifier is replaced by "-regular".
        return findByModifier(modifier = "$fontName$modifier.ttf")
            ?: findByModifier(modifier = modifier.ifEmpty { FontType.REGULAR.modifier })
    }

    private fun List<FileHandle>.findFontFileByType(fontType: FontType, locale: Locale): FileHandle? {
        // A file must contain both the modifier and "_" plus the language code; for example,
        // "-bold" and "_en" match "Roboto-bold_en.ttf". DEFAULT's empty modifier keeps every file.
        return filterFilesByName(value = fontType.modifier).findFontFileByLanguage(locale = locale)
    }

    private fun List<FileHandle>.findFontFileByLanguage(locale: Locale): FileHandle? {
        return filterFilesByName(value = "_" + locale.language).firstOrNull()
    }

    private fun resolveFontPath(fontType: FontType): String {
        val allFontsFileHandles = listFontFiles()
        val locale = Locale.getDefault()

        // Tries, in order: type with language, language alone, type alone, and finally the last
        // listed file.
        val finalFileHandle = allFontsFileHandles.findFontFileByType(fontType, locale) firstNonNull
                allFontsFileHandles.findFontFileByLanguage(locale) firstNonNull
                allFontsFileHandles.findFontFile(fontType) firstNonNull
                // absolutely any font file if none of files contain related name or modifier or language
                allFontsFileHandles.lastOrNull()

        // The returned path is fontsDir plus the chosen file name; an empty list of files throws.
        return finalFileHandle?.let { fontsDir + it.name() } ?: throw Exception("There is no fonts in $fontsDir folder")
    }


    class Builder(val name: String, val fontsDir: String) {

        init {
            // Paths are built by plain concatenation, so a trailing '/' is required; an empty
            // fontsDir makes last() throw NoSuchElementException.
            require(fontsDir.last() == '/') { "fontsDir should ends with '/'" }
        }

        var resolver: FileHandleResolver? = null
            private set
        // optional
        var fontType: FontType = FontType.DEFAULT
            private set

        var fontParameter = FreeTypeFontParameter()
            private set

        fun build() = FontLoader(this)

        fun parameterBuilder() = ParameterBuilder()

        fun setFontType(fontType: FontType) = apply { this.fontType = fontType }

            inner class ParameterBuilder {

                private var minFilter = Linear
                private var magFilter = Linear
                private var size = 48

                fun build(): FontLoader {
                    // Size and filters reach fontParameter only here, so they take effect only
                    // when the loader is built through ParameterBuilder.
                    fontParameter.size = size
                    fontParameter.magFilter = magFilter
                    fontParameter.minFilter = minFilter
                    return this@Builder.build()
                }

                @JvmOverloads
                fun addCharacters(chars: String?, replaceChars: Boolean = false) = apply {
                    if (!chars.isNullOrEmpty()) {
                        // Appends to the existing characters unless replaceChars is true; null or
                        // empty input leaves them unchanged.
                        fontParameter.characters = if (!replaceChars)
                            fontParameter.characters + chars else chars
                    }
                }

                fun setFilters(minFilter: TextureFilter, magFilter: TextureFilter) = apply {
                    this.minFilter = minFilter
                    this.magFilter = magFilter
                }

                fun setFilter(minMagFilter: TextureFilter) = setFilters(minMagFilter, minMagFilter)

                fun setSize(size: Int) = apply { this.size = size }
            }
    }


    enum class FontType(val modifier: String) {
        /**
         * BOLD_ITALIC's modifier is "-bold-italic", so contains-based searches for BOLD can also
         * match a bold-italic file.
         */
        DEFAULT(modifier = ""), REGULAR(modifier = "-regular"), BOLD(modifier = "-bold"), ITALIC(modifier = "-italic"), BOLD_ITALIC(modifier = BOLD.modifier + ITALIC.modifier)
    }
}


/**
 * Returns the receiver unless it is null, otherwise other; every operand in a chain is evaluated
 * before one is chosen.
 */
private infix fun <T> T?.firstNonNull(other: T?): T? = this ?: other
