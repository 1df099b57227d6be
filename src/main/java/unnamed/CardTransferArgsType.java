/*
 * Marker interface that gathers navigation argument holders under one shared type and adds no
 * members.
 */
package unnamed;

import androidx.navigation.NavArgs;

public interface CardTransferArgsType extends NavArgs {}
