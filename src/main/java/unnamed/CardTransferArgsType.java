package unnamed;

public interface CardTransferArgsType extends BaseArgs {}
