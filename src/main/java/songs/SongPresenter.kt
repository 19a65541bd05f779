package songs

import drumplay.DrumPlayPresenterContract

/**
 * The song screen's presenter as the game graph (ScreenModule, BankProvider) names it: the drum-play
 * presenter contract (app.music.DrumPlayPresenter).
 */
interface SongPresenter : DrumPlayPresenterContract
